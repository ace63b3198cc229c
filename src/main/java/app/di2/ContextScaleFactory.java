package app.di2;

import android.content.Context;

import com.polidea.rxandroidble2.RxBleClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the RxBleClient from a Context through the module's provider method.
 */
public final class ContextScaleFactory implements Factory<RxBleClient> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ContextScaleFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ContextScaleFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new ContextScaleFactory(module, contextProvider);
  }

  public static RxBleClient newInstance(AppModule instance, Context context) {
    // The module result goes through Preconditions.checkNotNull; each get() asks the module again.
    return Preconditions.checkNotNull(instance.provideRxBleClient(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RxBleClient get() {
    return newInstance(module, contextProvider.get());
  }
}

package app.di2;

import android.content.Context;

import g.e.a.d0;

import h.a.d_2;
import h.a.h_2;

import l.a.a;

/**
 * Supplies the d0 client from a Context through the module's provider method.
 */
public final class ContextScaleFactory implements d_2<d0> {
  private final AppModule module;

  private final a<Context> contextProvider;

  public ContextScaleFactory(AppModule module, a<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ContextScaleFactory create(AppModule module,
      a<Context> contextProvider) {
    return new ContextScaleFactory(module, contextProvider);
  }

  public static d0 newInstance(AppModule instance, Context context) {
    // The module result goes through h_2.e; each get() asks the module again.
    return h_2.e(instance.provideRxBleClient(context));
  }

  @Override
  public d0 get() {
    return newInstance(module, contextProvider.get());
  }
}

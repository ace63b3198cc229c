/*
 * Stand-in for room-rxjava2 (androidx.room:room-rxjava2), which is not served here. It holds only
 * the members the DAO implementations call, and works like the library: every source runs its
 * query on the database's query executor, and the table sources run it again each time the
 * RoomDatabase's InvalidationTracker reports a change to one of their tables.
 */
package androidx.room;

import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RxRoom {
  /** Emitted once on subscription and once per invalidation; it carries no data. */
  private static final Object NOTHING = new Object();

  private RxRoom() {
  }

  /**
   * Runs the callable on subscription and after each change to one of the tables. A null result
   * emits nothing. Only the latest pending value is kept when the subscriber is slow.
   */
  public static <T> Flowable<T> createFlowable(final RoomDatabase database,
      final boolean inTransaction, final String[] tableNames, final Callable<T> callable) {
    final Scheduler scheduler = Schedulers.from(getExecutor(database, inTransaction));
    final Maybe<T> maybe = Maybe.fromCallable(callable);
    return Flowable.create(new FlowableOnSubscribe<Object>() {
      @Override
      public void subscribe(final FlowableEmitter<Object> emitter) {
        final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
          @Override
          public void onInvalidated(Set<String> tables) {
            if (!emitter.isCancelled()) {
              emitter.onNext(NOTHING);
            }
          }
        };
        if (!emitter.isCancelled()) {
          database.getInvalidationTracker().addObserver(observer);
          emitter.setDisposable(Disposables.fromAction(new Action() {
            @Override
            public void run() {
              database.getInvalidationTracker().removeObserver(observer);
            }
          }));
        }
        if (!emitter.isCancelled()) {
          emitter.onNext(NOTHING);
        }
      }
    }, BackpressureStrategy.LATEST)
        .subscribeOn(scheduler)
        .unsubscribeOn(scheduler)
        .observeOn(scheduler)
        .flatMapMaybe(new Function<Object, MaybeSource<T>>() {
          @Override
          public MaybeSource<T> apply(Object o) {
            return maybe;
          }
        });
  }

  /**
   * Same as {@link #createFlowable} as an Observable: the query runs on subscription and after
   * each change to one of the tables.
   */
  public static <T> Observable<T> createObservable(final RoomDatabase database,
      final boolean inTransaction, final String[] tableNames, final Callable<T> callable) {
    final Scheduler scheduler = Schedulers.from(getExecutor(database, inTransaction));
    final Maybe<T> maybe = Maybe.fromCallable(callable);
    return Observable.create(new ObservableOnSubscribe<Object>() {
      @Override
      public void subscribe(final ObservableEmitter<Object> emitter) {
        final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
          @Override
          public void onInvalidated(Set<String> tables) {
            emitter.onNext(NOTHING);
          }
        };
        database.getInvalidationTracker().addObserver(observer);
        emitter.setDisposable(Disposables.fromAction(new Action() {
          @Override
          public void run() {
            database.getInvalidationTracker().removeObserver(observer);
          }
        }));
        emitter.onNext(NOTHING);
      }
    })
        .subscribeOn(scheduler)
        .unsubscribeOn(scheduler)
        .observeOn(scheduler)
        .flatMapMaybe(new Function<Object, MaybeSource<T>>() {
          @Override
          public MaybeSource<T> apply(Object o) {
            return maybe;
          }
        });
  }

  /**
   * Runs the callable once per subscription, on the subscribing thread. An empty result reaches
   * the subscriber as EmptyResultSetException.
   */
  public static <T> Single<T> createSingle(final Callable<T> callable) {
    return Single.create(new SingleOnSubscribe<T>() {
      @Override
      public void subscribe(SingleEmitter<T> emitter) throws Exception {
        try {
          emitter.onSuccess(callable.call());
        } catch (EmptyResultSetException e) {
          emitter.tryOnError(e);
        }
      }
    });
  }

  private static Executor getExecutor(RoomDatabase database, boolean inTransaction) {
    if (inTransaction) {
      return database.getTransactionExecutor();
    } else {
      return database.getQueryExecutor();
    }
  }
}

/*
 * Adapts RxJava's four Observer callbacks into one onResponse(response, throwable). A value
 * arrives with a null throwable, an error arrives with a null response, and completion is ignored.
 */
package cn.velvator.lw.net;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class ApiObserver <T> implements Observer<T>, Disposable {
  private Disposable mDisposable;
  private boolean mIsDisposed;

  @Override
  public void dispose() {
    if (mDisposable != null) {
      mDisposable.dispose();
    }
    mIsDisposed = true;
  }

  @Override
  public boolean isDisposed() {
    // Reports false until onSubscribe has supplied a Disposable, even after dispose was called.
    return mDisposable != null && mDisposable.isDisposed();
  }

  @Override
  public void onSubscribe(Disposable d) {
    // If dispose ran before the subscription started, the new upstream is cancelled at once, so no
    // result is delivered.
    if (mIsDisposed) {
      d.dispose();
    }
    mDisposable = d;
  }

  @Override
  public void onNext(T t) {
    onResponse(t, null);
  }

  @Override
  public void onError(Throwable e) {
    onResponse(null, e);
  }

  @Override
  public void onComplete() {
  }

  protected abstract void onResponse(T response, Throwable throwable);
}

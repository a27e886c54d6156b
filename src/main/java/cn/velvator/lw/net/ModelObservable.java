/*
 * Wraps a Retrofit Observable so the request runs on an IO thread, its result is handled on the
 * main thread, and common failures are shown to the user in one place. wrap creates the wrapper,
 * and innerObserver registers extra listeners. subscribe starts the request through an internal
 * ApiObserver: it shows the error toast first, then passes the result to each inner observer and
 * to the caller's observer, and finally may show the server's message. unSubscribe disposes that
 * internal observer, which stops any later delivery.
 */
package cn.velvator.lw.net;

import android.util.Log;

import cn.velvator.lw.LwApplication;
import cn.velvator.lw.R;

import com.google.gson.JsonParseException;
import com.lanrotro.baselibrary.dialog.WinToast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;

import retrofit2.HttpException;

/**
 * 返回结果可读
 */

public class ModelObservable<T extends ApiResponse> {
  private ApiObserver<T> mObserver;
  private ApiObserver<T> mSubscriber;
  private boolean mShowErrorMessage;
  /**
   * Read only when a result arrives, so observers added after subscribe but before the reply are
   * still called, in the order added.
   */
  private LinkedList<ApiObserver<T>> mInnerObservers = new LinkedList<>();
  private Observable<T> mObservable;

  private ModelObservable(Observable<T> observable, boolean showMessage) {
    mObservable = observable;
    mShowErrorMessage = showMessage;
  }

  public static <T extends ApiResponse> ModelObservable<T> wrap(Observable<T> observable) {
    // Defaults to showing the server's message whenever a parsed reply's code is not 0.
    return wrap(observable, true);
  }

  public static <T extends ApiResponse> ModelObservable<T> wrap(Observable<T> observable, boolean showMessage) {
    return new ModelObservable<>(observable, showMessage);
  }

  public ModelObservable innerObserver(ApiObserver<T> innerObserver) {
    mInnerObservers.add(innerObserver);
    return this;
  }

  public ModelObservable subscribe() {
    return subscribe(null);
  }

  public ModelObservable subscribe(ApiObserver<T> observer) {
    // Each call starts a new request and replaces mObserver and mSubscriber, so unSubscribe
    // reaches only the latest one.
    mObserver = observer;
    mObservable.subscribeOn(Schedulers.io())  //在io线程执行请求
            .observeOn(AndroidSchedulers.mainThread())  //在主线程处理结果
            .subscribe(mSubscriber = new ApiObserver<T>() {           //订阅
              @Override
              protected void onResponse(T response, Throwable throwable) {
                //捕获异常
                if (throwable != null) {
                  Log.v("异常", throwable.toString());
                  //根据异常类型提示用户
                  if (throwable instanceof HttpException) {
                    int responseCode = ((HttpException) throwable).code();
                    switch (responseCode) {
                      case 401:
                        WinToast.toast(LwApplication.getContext(),R.string.login_expire_error);
                        break;
                      default:
                        WinToast.toast(LwApplication.getContext(),R.string.server_error);
                        break;
                    }
                  } else if (throwable instanceof JsonParseException) {
                    WinToast.toast(LwApplication.getContext(),R.string.parse_error);
                  } else {
                    WinToast.toast(LwApplication.getContext(),R.string.network_error);
                  }
                }
                //调用我们封装绑定的监听事件
                for (ApiObserver<T> observer : mInnerObservers) {
                  // Called on failure too, with response null and throwable set, so every listener
                  // must check both.
                  observer.onResponse(response, throwable);
                }
                //调用我们callBack里面的匹配方法
                if (mObserver!= null) {
                  mObserver.onResponse(response, throwable);
                }
                //匹配我们信息提示
                if (mShowErrorMessage && response != null && !response.isSuccess()) {
                  WinToast.toast(LwApplication.getContext(),response.getErrorMessage());
                }
              }
            });
    return this;
  }

  public ModelObservable unSubscribe() {
    if (mSubscriber != null) {
      mSubscriber.dispose();
    }
    return this;
  }
}

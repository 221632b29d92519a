package com.sysazo.df.network;

/**
 * Receives the start and end of one request built by HttpFactory; onStart gets the request's type
 * name.
 */
public interface HttpCallback {

    /**
     * 网络请求开始
     * @param type 请求类型
     */
    public void onStart(String type);

    /**
     * 网络请求结束
     *
     * @param isSuccess 请求是否成功
     * @param result 请求结果
     * @param type 请求类型
     */
    public void onFinish(boolean isSuccess, String result, String type);

}

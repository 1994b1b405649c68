package com.cloud.hisavana.net.impl;

import android.os.Looper;

import java.io.UnsupportedEncodingException;

import okhttp3.Headers;

/**
 * 返回响应结果为String类型的回调
 */
public abstract class StringCallback extends HttpCallbackImpl {
    protected StringCallback() {
    }

    protected StringCallback(Looper looper) {
        super(looper);
    }

    public StringCallback(boolean synchronous) {
        super(synchronous);
    }

    @Override
    public void onResponseHeader(Headers headers) {
    }

    /**
     * Method to decode byteResult to String.
     *
     * @param byteResult bytes array to decode
     * @param encoding   The encoding to use to deserialize the data.
     * @return String of data decoded with the given encoding
     * @throws UnsupportedEncodingException if encoding isn't supported
     */
    public static String getResponseString(byte[] byteResult, String encoding) throws UnsupportedEncodingException {
        // A null body gives a null result without decoding. An unsupported encoding name throws
        // here, before the try below.
        String result = byteResult == null ? null : new String(byteResult, encoding);
        try {
            // In UTF-8 the bytes EF BB BF decode to the single char U+FEFF, so removing one char
            // strips the whole BOM.
            if (result != null && result.startsWith("\uFEFF")) {
                // 样例 EF BB BF 54 65 6C 65 70 68 6F 6E 79
                result = result.substring(1); // Remove BOM 如果获取的response是带BOM头的，则返回结果String头会带一个“?”问号乱码
            }
        } catch (Exception e) {
            // 如果转换异常 忽略
        }
        return result;
    }

    @Override
    public void onFailure(final int statusCode, byte[] responseBody, final Throwable error) {
        try {
            // 使用固定编码格式
            final String responseString = getResponseString(responseBody, "UTF-8");
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    StringCallback.this.onFailure(statusCode, responseString, error);
                }
            });


        } catch (final Exception e) {
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    // Only the cause of the caught exception is passed on, and it may be null.
                    StringCallback.this.onFailure(statusCode, (String) null, e.getCause());
                }
            });

        }
    }

    @Override
    public void onSuccess(final int statusCode, byte[] responseBody) {
        try {
            // 使用固定编码格式
            final String responseString = getResponseString(responseBody, "UTF-8");
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    StringCallback.this.onSuccess(statusCode, responseString);
                }
            });

        } catch (final Exception e) {
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    StringCallback.this.onFailure(statusCode, (String) null, e.getCause());
                }
            });

        }
    }

    /**
     * @param statusCode  状态码　200 表示成功
     * @param content     返回的实体内容
     */
    public abstract void onSuccess(int statusCode, String content);

    /**
     * @param statusCode 状态码　404 等
     * @param content    异常的实体内容
     * @param error      出错的原因
     */
    public abstract void onFailure(int statusCode, String content, Throwable error);
}

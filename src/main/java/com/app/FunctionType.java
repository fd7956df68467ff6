/*
 * Lists four function kinds: banner, model, title and a lottie-mode model.
 */
package com.app;

public enum FunctionType {
    Banner,
    Model,
    //标题
    Title,
    //lottie模式
    ModelLottie;
}

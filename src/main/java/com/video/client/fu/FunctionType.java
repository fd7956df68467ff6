/*
 * Enumerates four function kinds: Banner, Model, Title and ModelLottie.
 */
package com.video.client.fu;

public enum FunctionType {
    Banner,
    Model,
    Title,
    ModelLottie,

    ;

}

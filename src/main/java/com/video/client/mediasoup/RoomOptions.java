package com.video.client.mediasoup;

/**
 * How the client takes part in a room: whether it sends its media, receives the others', and
 * forces TCP for media.
 */
public class RoomOptions {
    private boolean mProduce = true;
    private boolean mConsume = true;
    private boolean mForceTcp = false;

    public RoomOptions setProduce(boolean produce) {
        mProduce = produce;
        return this;
    }

    public RoomOptions setConsume(boolean consume) {
        mConsume = consume;
        return this;
    }

    public RoomOptions setForceTcp(boolean forceTcp) {
        mForceTcp = forceTcp;
        return this;
    }

    public boolean isProduce() {
        return mProduce;
    }

    public boolean isConsume() {
        return mConsume;
    }

    public boolean isForceTcp() {
        return mForceTcp;
    }
}

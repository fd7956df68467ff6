// Stand-in for org.webrtc.EglBase (WebRTC Android SDK): an EGL context holder. There is no EGL on
// a desktop JVM, so a context is a plain object that remembers the context it shares with.
package org.webrtc;

public interface EglBase {
    interface Context {
    }

    int[] CONFIG_PLAIN = new int[0];

    static EglBase create() {
        return new PlainEglBase(null);
    }

    static EglBase create(Context sharedContext) {
        return new PlainEglBase(sharedContext);
    }

    static EglBase create(Context sharedContext, int[] configAttributes) {
        return new PlainEglBase(sharedContext);
    }

    Context getEglBaseContext();

    void release();

    class PlainEglBase implements EglBase {
        private final Context sharedContext;
        private Context context = new Context() {
        };

        PlainEglBase(Context sharedContext) {
            this.sharedContext = sharedContext;
        }

        @Override
        public Context getEglBaseContext() {
            if (context == null) {
                throw new IllegalStateException("EglBase has been released");
            }
            return context;
        }

        @Override
        public void release() {
            context = null;
        }
    }
}

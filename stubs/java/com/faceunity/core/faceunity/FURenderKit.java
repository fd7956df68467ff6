// Stand-in for the FaceUnity beauty SDK (com.faceunity.core, not served here): the render kit. With no beauty
// engine it keeps its FaceBeauty and passes the input of a render through unchanged.
package com.faceunity.core.faceunity;

import com.faceunity.core.entity.FURenderInputData;
import com.faceunity.core.entity.FURenderOutputData;
import com.faceunity.core.model.facebeauty.FaceBeauty;

public class FURenderKit {
    private static FURenderKit instance;
    private FaceBeauty faceBeauty;

    private FURenderKit() {
    }

    public static synchronized FURenderKit getInstance() {
        if (instance == null) {
            instance = new FURenderKit();
        }
        return instance;
    }

    public String getVersion() {
        return "stand-in";
    }

    public synchronized FaceBeauty getFaceBeauty() {
        return faceBeauty;
    }

    public synchronized void setFaceBeauty(FaceBeauty faceBeauty) {
        this.faceBeauty = faceBeauty;
    }

    /**
     * The output carries the input's texture and image as they are.
     */
    public FURenderOutputData renderWithInput(FURenderInputData input) {
        FURenderOutputData.FUTexture texture = null;
        if (input.getTexture() != null) {
            texture = new FURenderOutputData.FUTexture(input.getTexture().getTexId(), input.getWidth(), input.getHeight());
        }
        FURenderOutputData.FUImageBuffer image = null;
        if (input.getImageBuffer() != null) {
            FURenderInputData.FUImageBuffer in = input.getImageBuffer();
            image = new FURenderOutputData.FUImageBuffer(input.getWidth(), input.getHeight(), in.getBuffer(), in.getBuffer1(), in.getBuffer2());
        }
        return new FURenderOutputData(texture, image);
    }

    public synchronized void release() {
        faceBeauty = null;
    }
}

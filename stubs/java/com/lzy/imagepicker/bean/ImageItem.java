// Stand-in for the ImagePicker library (com.lzy.imagepicker), which is not served here.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/** One image on the device. */
public class ImageItem implements Serializable {
    public String name;
    public String path;

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageItem && path != null && path.equals(((ImageItem) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}

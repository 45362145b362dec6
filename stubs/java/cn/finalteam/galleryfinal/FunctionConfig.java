// Stand-in for cn.finalteam.galleryfinal.FunctionConfig (GalleryFinal library, not served by any
// registry): the options of one camera or gallery session, made with its Builder. The stand-in has
// no preview, edit or rotate screens, so only the crop options change its result: its size.
package cn.finalteam.galleryfinal;

public class FunctionConfig {

    private final boolean enableCrop;
    private final boolean cropSquare;
    private final int cropWidth;
    private final int cropHeight;

    private FunctionConfig(Builder builder) {
        enableCrop = builder.enableCrop;
        cropSquare = builder.cropSquare;
        cropWidth = builder.cropWidth;
        cropHeight = builder.cropHeight;
    }

    /** Width of the returned image: the crop width when cropping is on and one was set, else 0. */
    int outputWidth() {
        if (!enableCrop || cropWidth <= 0) {
            return 0;
        }
        return cropSquare && cropHeight > 0 ? Math.min(cropWidth, cropHeight) : cropWidth;
    }

    /** Height of the returned image: the crop height when cropping is on and one was set, else 0. */
    int outputHeight() {
        if (!enableCrop || cropHeight <= 0) {
            return 0;
        }
        return cropSquare && cropWidth > 0 ? Math.min(cropWidth, cropHeight) : cropHeight;
    }

    public static class Builder {
        private boolean enableCrop;
        private boolean cropSquare;
        private int cropWidth;
        private int cropHeight;

        /** Accepted for compatibility; the stand-in shows no preview. */
        public Builder setEnablePreview(boolean enablePreview) {
            return this;
        }

        public Builder setEnableCrop(boolean enableCrop) {
            this.enableCrop = enableCrop;
            return this;
        }

        /** Accepted for compatibility; the stand-in has no edit screen. */
        public Builder setEnableEdit(boolean enableEdit) {
            return this;
        }

        public Builder setCropSquare(boolean cropSquare) {
            this.cropSquare = cropSquare;
            return this;
        }

        /** Accepted for compatibility; with cropping on, the stand-in always crops. */
        public Builder setForceCrop(boolean forceCrop) {
            return this;
        }

        /** Accepted for compatibility; the stand-in has no rotate control. */
        public Builder setEnableRotate(boolean enableRotate) {
            return this;
        }

        public Builder setCropWidth(int cropWidth) {
            this.cropWidth = cropWidth;
            return this;
        }

        public Builder setCropHeight(int cropHeight) {
            this.cropHeight = cropHeight;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}

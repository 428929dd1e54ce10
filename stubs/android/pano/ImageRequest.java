package pano;

/**
 * Stands in for the vendored 360° viewer library's description of what to show (not served): a
 * file path and flag bits saying what it is (0x100 a picture, else a video; 0x10 a bitmap handed
 * in by the caller).
 */
public final class ImageRequest {
    private static final int PICTURE = 0x100;
    private final String path;
    private final int flags;
    private final boolean loop;
    private final boolean mute;

    private ImageRequest(Builder builder) {
        path = builder.path;
        flags = builder.flags;
        loop = builder.loop;
        mute = builder.mute;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getPath() {
        return path;
    }

    public int getFlags() {
        return flags;
    }

    public boolean isImage() {
        return (flags & PICTURE) != 0;
    }

    /** A video starts playing as soon as it is shown; a picture has nothing to start. */
    public boolean isAutoStart() {
        return !isImage();
    }

    public static final class Builder {
        private String path;
        private int flags;
        private boolean loop;
        private boolean mute;

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public Builder setLoop(boolean loop) {
            this.loop = loop;
            return this;
        }

        public Builder setMute(boolean mute) {
            this.mute = mute;
            return this;
        }

        /** {@code tag} (null at the only caller) is not used by this stand-in. */
        public ImageRequest build(Object tag) {
            return new ImageRequest(this);
        }
    }
}

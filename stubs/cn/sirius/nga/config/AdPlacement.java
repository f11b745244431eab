// Stand-in for the NGA ad SDK's AdPlacement: the builder takes the slot, nothing reads it.
package cn.sirius.nga.config;

public final class AdPlacement {

    public static final class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdPlacement build() {
            return new AdPlacement();
        }
    }
}

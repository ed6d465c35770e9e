package com.mivorio.dev680484.app777704;

public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class AspectRatioStyleable {

        // Attribute order: 0 adjust, 1 heightRatio, 2 parentId, 3 widthRatio.
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

        private AspectRatioStyleable() {
        }
    }
}

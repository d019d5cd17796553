/*
 * Serves two unrelated callbacks, and the four fields mean different things in each. For create,
 * receiver is the Factory, first the language, second a per-renderer int array and third an
 * optional viewport Point. create uses them to build one VideoTrackCandidate per track. Each
 * candidate is flagged by whether the track fits within a pixel limit derived from the viewport.
 * For onFailure, the fields are an Analyzer, a flag, a Ref and a frame. onFailure finishes that
 * frame and passes the error text to the analyzer's callback.
 */
package unnamed;

import android.graphics.Point;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ResolutionCallback implements TrackInfoFactory, FailureListener {
    public final Object receiver;
    public final Serializable first;
    public final Serializable second;
    public final Object third;

    public ResolutionCallback(Object obj, Serializable obj2, Serializable obj3, Object obj4) {
        this.receiver = obj;
        this.first = obj2;
        this.second = obj3;
        this.third = obj4;
    }

    public Settings create(int rendererIndex, TrackInfo trackInfo, int[] formatSupport) {
        Factory factory = (Factory) this.receiver;
        String language = (String) this.first;
        int[] iArr = (int[]) this.second;
        Point point = (Point) this.third;
        int i = iArr[rendererIndex];
        // A given point replaces the factory's viewport size.
        int maxWidth = point != null ? point.x : factory.viewportWidth;
        int maxHeight = point != null ? point.y : factory.viewportHeight;
        boolean orientationMayChange = factory.viewportOrientationMayChange;
        int pixelLimit = Integer.MAX_VALUE;
        // A limit is only computed when both viewport bounds are finite; otherwise every track
        // counts as within it.
        if (maxWidth != Integer.MAX_VALUE && maxHeight != Integer.MAX_VALUE) {
            int minPixels = Integer.MAX_VALUE;
            for (int i4 = 0; i4 < trackInfo.length; i4++) {
                TrackFormat format = trackInfo.formats[i4];
                int width = format.width;
                int height = format.height;
                if (width > 0 && height > 0) {
                    int viewportWidth;
                    int viewportHeight;
                    // swap the viewport when the track and viewport orientations differ
                    if (orientationMayChange && (width > height) != (maxWidth > maxHeight)) {
                        viewportWidth = maxHeight;
                        viewportHeight = maxWidth;
                    } else {
                        viewportWidth = maxWidth;
                        viewportHeight = maxHeight;
                    }
                    // The track's aspect is fitted into the viewport. Example: 1920x1080 into
                    // 1280x720 gives products of 1382400 each, so the fitted point is (1280,
                    // ceil(1382400/1920)) = (1280, 720).
                    int scaledWidth = width * viewportHeight;
                    int scaledHeight = height * viewportWidth;
                    Point pointM;
                    if (scaledWidth >= scaledHeight) {
                        pointM = new Point(viewportWidth, MediaUtil.ceilDivide(scaledHeight, width));
                    } else {
                        pointM = new Point(MediaUtil.ceilDivide(scaledWidth, height), viewportHeight);
                    }
                    int pixels = width * height;
                    // A track may be up to 2% short of the fitted size in each dimension. minPixels keeps
                    // the smallest pixel count among tracks that pass.
                    if (width >= ((int) (pointM.x * 0.98f)) && height >= ((int) (pointM.y * 0.98f)) && pixels < minPixels) {
                        minPixels = pixels;
                    }
                }
            }
            // If no track passes, minPixels stays Integer.MAX_VALUE, and every track is then
            // flagged as within the limit.
            pixelLimit = minPixels;
        }
        ListBuilder builder = Defaults.builder();
        for (int i10 = 0; i10 < trackInfo.length; i10++) {
            TrackFormat format2 = trackInfo.formats[i10];
            int width = format2.width;
            // A track with an unknown dimension (-1) only counts as within the limit when there is
            // no limit.
            int pixelCount = (width == -1 || format2.height == -1) ? -1 : width * format2.height;
            builder.add(new VideoTrackCandidate(rendererIndex, trackInfo, i10, factory, formatSupport[i10], language, i,
                    pixelLimit == Integer.MAX_VALUE || (pixelCount != -1 && pixelCount <= pixelLimit)));
        }
        return builder.build();
    }

    @Override
    public final void onFailure(Exception exc) {
        Analyzer analyzer = (Analyzer) this.receiver;
        Analyzer.finishFrame((AtomicBoolean) this.first, (Ref) this.second, (FrameHandle) this.third);
        // Uses the localized message, falling back to toString when it is null.
        analyzer.callback.onError(exc.getLocalizedMessage() == null ? exc.toString() : exc.getLocalizedMessage());
    }
}

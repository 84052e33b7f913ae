/*
 * Checks an ad response and, if it passes, returns the view future the resolver was built with;
 * the response only gates the result and never becomes it.
 */
package unnamed;

public final class AdViewResolver implements Converter {
    public final ResolvedFuture view;
    public final byte mode;

    public AdViewResolver(ResolvedFuture view, byte mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public final CallbackFuture resolveView(Object rawResponse) throws CodedException {
        // Mode 0 requires only a non-null response; any other mode also requires a video view, and
        // either failure throws CodedException with code 1.
        switch (mode) {
            case 0:
                if (((DestroyableView) rawResponse) == null) {
                    throw new CodedException(1, "Retrieve Web View from image ad response failed.");
                }
                return view;
            default:
                DestroyableView html5Ad = (DestroyableView) rawResponse;

                if (html5Ad == null || html5Ad.getVideoView() == null) {
                    throw new CodedException(1, "Retrieve video view in html5 ad response failed.");
                }

                return view;
        }
    }
}

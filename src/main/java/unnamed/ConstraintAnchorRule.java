/*
 * Derives one resolution anchor's value from another anchor through the widget's ratio.
 * applyConstraints picks an edge anchor from the widget's resolution data, using the orientation
 * and margins, and makes this anchor depend on it. It then links the widget's own start and end
 * anchors as dependents of this anchor. updateDimension later sets the value from the first
 * dependency scaled by the ratio, so applyConstraints has to run first, since updateDimension
 * reads dependencies.get(0).
 */
package unnamed;

public final class ConstraintAnchorRule extends ConstraintRuleBase {

    @Override
    public final void updateDimension(DimensionUpdate update) {
        ResolutionAnchor anchor = this.anchor;
        // Acts only when resolved is set and wasResolved is not. The value is rounded half up by
        // adding 0.5 before the int cast: a source value of 101 with ratio 0.5 gives 50.5 + 0.5 =
        // 51.0, so 51. The cast truncates toward zero, so this rounding holds only for
        // non-negative products.
        if (anchor.resolved && !anchor.wasResolved) {
            ResolutionAnchor source = (ResolutionAnchor) anchor.dependencies.get(0);
            ConstraintWidgetRatio ratioWidget = (ConstraintWidgetRatio) this.widget;
            anchor.resolve((int) (source.value * ratioWidget.ratio + 0.5F));
            return;
        }
    }

    @Override
    public final void applyConstraints() {
        LayoutWidget widget = this.widget;
        ConstraintWidgetRatio ratioWidget = (ConstraintWidgetRatio) widget;
        int leftMargin = ratioWidget.leftMargin;
        int rightMargin = ratioWidget.rightMargin;
        int orientation = ratioWidget.orientation;
        ResolutionAnchor anchor = this.anchor;
        if (orientation == 1) {
            // A margin of -1 means unset, and leftMargin wins when both are set. leftMargin gives
            // a positive offset from the start anchor and rightMargin a negative offset from the
            // end anchor. With neither set, the anchor is marked absolute on the end anchor and
            // its offset is left unchanged.
            if (leftMargin != -1) {
                anchor.dependencies.add(widget.resolution.horizontalAnchors.start);
                this.widget.resolution.horizontalAnchors.start.dependents.add(anchor);
                anchor.offset = leftMargin;
            } else if (rightMargin != -1) {
                anchor.dependencies.add(widget.resolution.horizontalAnchors.end);
                this.widget.resolution.horizontalAnchors.end.dependents.add(anchor);
                anchor.offset = -rightMargin;
            } else {
                anchor.isAbsolute = true;
                anchor.dependencies.add(widget.resolution.horizontalAnchors.end);
                this.widget.resolution.horizontalAnchors.end.dependents.add(anchor);
            }
            // These are the widget's own anchors, not the ones in widget.resolution used above.
            linkTarget(this.widget.horizontalAnchors.start);
            linkTarget(this.widget.horizontalAnchors.end);
            return;
        }
        // Any orientation other than 1 takes this vertical path, with the same margin rules.
        if (leftMargin != -1) {
            anchor.dependencies.add(widget.resolution.verticalAnchors.start);
            this.widget.resolution.verticalAnchors.start.dependents.add(anchor);
            anchor.offset = leftMargin;
        } else if (rightMargin != -1) {
            anchor.dependencies.add(widget.resolution.verticalAnchors.end);
            this.widget.resolution.verticalAnchors.end.dependents.add(anchor);
            anchor.offset = -rightMargin;
        } else {
            anchor.isAbsolute = true;
            anchor.dependencies.add(widget.resolution.verticalAnchors.end);
            this.widget.resolution.verticalAnchors.end.dependents.add(anchor);
        }
        linkTarget(this.widget.verticalAnchors.start);
        linkTarget(this.widget.verticalAnchors.end);
    }

    /**
     * Makes target depend on this rule's anchor, recording the link on both anchors so it can be
     * followed from either side.
     */
    public final void linkTarget(ResolutionAnchor target) {
        ResolutionAnchor anchor = this.anchor;
        anchor.dependents.add(target);
        target.dependencies.add(anchor);
    }

    public ConstraintAnchorRule(LayoutWidget widget) {
        super(widget);
    }
}

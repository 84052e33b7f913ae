/*
 * Compares screen rectangles to decide where focus should move when the user steps left (17), up
 * (33), right (66) or down (130), the values of View.FOCUS_LEFT, FOCUS_UP, FOCUS_RIGHT and
 * FOCUS_DOWN. isBestCandidateInDirection relies on isInDirectionBand and distanceInDirection to
 * rank two rectangles. centerDistanceInDirection gives the offset of centres across the direction,
 * and isCandidate tells whether a rectangle lies in the direction at all. The methods keep no
 * state, and any other direction value goes to a throwIllegalArgument helper.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

/**
 * Focus-search geometry of AndroidX customview's FocusStrategy (which rect lies in a direction,
 * beam overlap and the distances along and across a direction). The optimiser had merged these
 * statics into CoordinateExporter (pieces .5, .6 and .8); nothing in the app calls them, so this
 * file stays out of the build.
 */
public final class FocusStrategy {

    private FocusStrategy() {
    }

    /**
     * Returns true when previousBestCandidateRect should beat candidateRect. That needs the
     * previous rect to overlap the focused rect's beam while the candidate does not. When the
     * candidate also reaches back past the focused rect's leading edge, the previous rect wins at
     * once.
     */
    public static boolean isBestCandidateInDirection(int direction, Rect focusedRect, Rect previousBestCandidateRect, Rect candidateRect) {
        boolean previousInBand = isInDirectionBand(direction, focusedRect, previousBestCandidateRect);
        // If the candidate shares the beam, or the previous rect does not, the beam gives the
        // previous rect no edge.
        if (isInDirectionBand(direction, focusedRect, candidateRect) || !previousInBand) {
            return false;
        }
        // the first rect wins when the candidate does not lie wholly beyond the focused rect
        switch (direction) {
            case 17:
                if (focusedRect.left < candidateRect.right) {
                    return true;
                }
                break;
            case 33:
                if (focusedRect.top < candidateRect.bottom) {
                    return true;
                }
                break;
            case 66:
                if (focusedRect.right > candidateRect.left) {
                    return true;
                }
                break;
            case 130:
                if (focusedRect.bottom > candidateRect.top) {
                    return true;
                }
                break;
            default:
                ExceptionHelper.throwIllegalArgument("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                return false;
        }
        // For left and right, the beam winner always wins. For up and down, the previous rect must
        // also be nearer than the candidate's far edge: moving down with focused bottom 100,
        // previous top 150 (distance 50) and candidate bottom 180 (far edge 80) gives true; a
        // candidate bottom of 140 (far edge 40) gives false.
        if (direction != 17 && direction != 66) {
            int majorAxisDistance = distanceInDirection(direction, focusedRect, previousBestCandidateRect);
            // distance from the focused rect to the far edge of the candidate
            int farEdgeDistance;
            switch (direction) {
                case 17:
                    farEdgeDistance = focusedRect.left - candidateRect.left;
                    break;
                case 33:
                    farEdgeDistance = focusedRect.top - candidateRect.top;
                    break;
                case 66:
                    farEdgeDistance = candidateRect.right - focusedRect.right;
                    break;
                case 130:
                    farEdgeDistance = candidateRect.bottom - focusedRect.bottom;
                    break;
                default:
                    ExceptionHelper.throwIllegalArgument("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                    return false;
            }
            // max(1, ...) keeps the bar at least 1, so a far edge at or behind the focused edge
            // never lets a distance of 0 win.
            if (majorAxisDistance >= Math.max(1, farEdgeDistance)) {
                return false;
            }
        }
        return true;
    }


    /**
     * True when b overlaps a across the direction: vertical spans for left and right, horizontal
     * spans for up and down. Touching edges count, so a with top 0 and bottom 100 and b with top
     * 100 and bottom 200 overlap.
     */
    public static boolean isInDirectionBand(int direction, Rect a, Rect b) {
        if (direction == 17 || direction == 66) {
            return b.bottom >= a.top && b.top <= a.bottom;
        }
        if (direction == 33 || direction == 130) {
            return b.right >= a.left && b.left <= a.right;
        }
        ExceptionHelper.throwIllegalArgument("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        return false;
    }


    /**
     * Gap from source's leading edge to target's nearest edge in the direction, clamped at 0 so
     * that overlap counts as no distance. Moving right with source.right 100 and target.left 130
     * gives 30.
     */
    public static int distanceInDirection(int direction, Rect source, Rect target) {
        int endpoint;
        int origin;
        switch (direction) {
            case 17:
                endpoint = source.left;
                origin = target.right;
                break;
            case 33:
                endpoint = source.top;
                origin = target.bottom;
                break;
            case 66:
                endpoint = target.left;
                origin = source.right;
                break;
            case 130:
                endpoint = target.top;
                origin = source.bottom;
                break;
            default:
                MarginInsetsApplier.throwIllegalArgument("direction must be one of "
                        + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                origin = 0;
                endpoint = 0;
                break;
        }
        return Math.max(0, endpoint - origin);
    }


    /**
     * Distance between centres across the direction, using integer halves. Moving left or right
     * with source top 0 and height 100 (centre 50), and target top 80 and height 40 (centre 100),
     * gives 50.
     */
    public static int centerDistanceInDirection(int direction, Rect source, Rect target) {
        switch (direction) {
            case 17:
            case 66:
                int sCenter = source.top + source.height() / 2;
                int dCenter = target.top + target.height() / 2;
                return Math.abs(sCenter - dCenter);
            case 33:
            case 130:
                int sCenterX = source.left + source.width() / 2;
                int dCenterX = target.left + target.width() / 2;
                return Math.abs(sCenterX - dCenterX);
            default:
                MarginInsetsApplier.throwIllegalArgument("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                return 0;
        }
    }


    /**
     * True when destRect lies in the direction from rect. Moving down, source 0..100 and dest
     * 50..150 qualify, since dest starts lower and ends lower; dest 0..150 does not, because it
     * starts no lower than the source.
     */
    public static boolean isCandidate(int direction, Rect rect, Rect destRect) {
        switch (direction) {
            case View.FOCUS_DOWN:
                return (rect.top < destRect.top || rect.bottom <= destRect.top) && rect.bottom < destRect.bottom;
            case View.FOCUS_UP:
                return (rect.bottom > destRect.bottom || rect.top >= destRect.bottom) && rect.top > destRect.top;
            case View.FOCUS_RIGHT:
                return (rect.left < destRect.left || rect.right <= destRect.left) && rect.right < destRect.right;
            case View.FOCUS_LEFT:
                return (rect.right > destRect.right || rect.left >= destRect.right) && rect.left > destRect.left;
            default:
                Step.throwIllegalArgument("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                return false;
        }
    }
}

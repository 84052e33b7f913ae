/*
 * Orders wrapped accessibility nodes by their on-screen bounds: top edge first, then left, then
 * bottom, then right. The two horizontal comparisons are reversed when rightToLeft is set. compare
 * reuses the two Rect fields on every call, so one instance must not serve concurrent sorts.
 */
package unnamed;

import android.graphics.Rect;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Comparator;

/**
 * Comparator for the container of nodes with the compared items being in activity screen coordinates.
 */
public final class ScreenOrderComparator implements Comparator {
  public final Rect firstBounds = new Rect();
  public final Rect secondBounds = new Rect();
  public final boolean rightToLeft;
  /**
   * Only touched through getClass() in compare, which throws NullPointerException if it is null.
   */
  public final AdRequestFactory owner;

  public ScreenOrderComparator(boolean rightToLeft, AdRequestFactory owner) {
    this.rightToLeft = rightToLeft;
    this.owner = owner;
  }

  @Override
  public final int compare(Object first, Object second) {
    AdRequestFactory owner = this.owner;
    owner.getClass();
    // Each argument is cast to l1 and its field a is read, so any other argument type throws
    // ClassCastException.
    AccessibilityNodeInfo firstNode = ((l1)first).a;
    Rect firstBounds = this.firstBounds;
    firstNode.getBoundsInScreen(firstBounds);
    AccessibilityNodeInfo secondNode = ((l1)second).a;
    Rect secondBounds = this.secondBounds;
    secondNode.getBoundsInScreen(secondBounds);

    int firstTop = firstBounds.top;
    int secondTop = secondBounds.top;
    if (firstTop < secondTop) return -1; else if (firstTop > secondTop) return 1;
    else {
      int firstLeft = firstBounds.left;
      int secondLeft = secondBounds.left;
      boolean rightToLeft = this.rightToLeft;
      // Example with rightToLeft true: equal tops with left edges 10 and 50 return 1, so the node
      // further right sorts first.
      if (firstLeft < secondLeft) return rightToLeft ? 1 : -1; else if (firstLeft > secondLeft) return rightToLeft ? -1 : 1;
      else {
        int firstBottom = firstBounds.bottom;
        int secondBottom = secondBounds.bottom;
        if (firstBottom < secondBottom) return -1; else if (firstBottom > secondBottom) return 1;
        else {
          int firstRight = firstBounds.right;
          int secondRight = secondBounds.right;
          if (firstRight < secondRight) return rightToLeft ? 1 : -1; else if (firstRight > secondRight) return rightToLeft ? -1 : 1;
        }
      }
    }
    // When all four edges are equal the nodes tie, even if they are different nodes.
    return 0;
  }
}

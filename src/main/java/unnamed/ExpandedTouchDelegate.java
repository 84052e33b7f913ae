package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * TouchDelegate that forwards touches starting in a given area to a view.
 */
public final class ExpandedTouchDelegate extends TouchDelegate
{
	public final Rect delegateRect;
	public final View delegateView;
	public final Rect slopRect;
	public final Rect targetRect;
	public boolean pressed;
	public final int touchSlop;
	
	/**
	 * @param target          the area in which a touch starts being forwarded
	 * @param delegate        the bounds of the delegate view, used to map touch coordinates into it
	 * @param delegateView    the view that receives the touches
	 */
	public ExpandedTouchDelegate(final Rect target, final Rect delegate, final View delegateView)
	{
		super(target, delegateView);
		pressed = false;
		touchSlop = ViewConfiguration.get(delegateView.getContext()).getScaledTouchSlop();
		targetRect = new Rect();
		slopRect = new Rect();
		delegateRect = new Rect();
		targetRect.set(target);
		slopRect.set(target);
		slopRect.inset(-touchSlop, -touchSlop);
		delegateRect.set(delegate);
		this.delegateView = delegateView;
	}
	
	@Override
	public final boolean onTouchEvent(final MotionEvent event)
	{
		boolean handled = true;
		final int x = (int)event.getX();
		final int y = (int)event.getY();
		boolean shouldInit = true;
		
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				if(targetRect.contains(x, y))
				{
					pressed = true;
				}
				else
				{
					shouldInit = false;
					handled = false;
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			{
				handled = pressed;
				pressed = false;
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_MOVE:
			{
				handled = pressed;
				if(!handled || slopRect.contains(x, y))
				{
					shouldInit = true;
					break;
				}
				shouldInit = false;
				break;
			}
			default:
			{
				shouldInit = true;
				handled = false;
				break;
			}
		}
		if(handled)
		{
			final Rect delegateRect = this.delegateRect;
			final View delegateView = this.delegateView;
			
			if(shouldInit && !delegateRect.contains(x, y))
			{
				event.setLocation((float)(delegateView.getWidth() / 2), (float)(delegateView.getHeight() / 2));
			}
			else
			{
				event.setLocation((float)(x - delegateRect.left), (float)(y - delegateRect.top));
			}
			return delegateView.dispatchTouchEvent(event);
		}
		return false;
	}
}

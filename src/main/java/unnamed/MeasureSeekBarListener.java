/*
 * Copies a SeekBar's progress into one of three measureActivity fields, chosen once by
 * progressTarget, each time the progress changes; touch start and stop do nothing.
 */
package unnamed;

import android.widget.SeekBar;

import info.evdeza.utmgeomap.measureActivity;

public final class MeasureSeekBarListener implements SeekBar.OnSeekBarChangeListener {

  public final byte progressTarget;
  public final measureActivity activity;

  public MeasureSeekBarListener(measureActivity activity, byte progressField) {
    this.progressTarget = progressField;
    this.activity = activity;
  }

  private void resetBarOne() {
  }

  private void resetBarTwo() {
  }

  private void resetBarThree() {
  }

  private void resetBarFour() {
  }

  private void resetBarFive() {
  }

  private void resetBarSix() {
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    switch (progressTarget) {
      // Target 0 sets firstSeekProgress, 1 sets lineWidth and any other value sets
      // polygonStrokeWidth; fromUser is ignored, so changes made in code update the field too.
      case 0 -> activity.firstSeekProgress = progress;
      case 1 -> activity.lineWidth = progress;
      default -> activity.polygonStrokeWidth = progress;
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
  }
}

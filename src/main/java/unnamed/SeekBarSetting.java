package unnamed;

import android.widget.SeekBar;

public final class SeekBarSetting implements SeekBar.OnSeekBarChangeListener {
    public final byte mode;

    public SeekBarSetting(byte mode) {
        this.mode = mode;
    }

    private final void ignoreBar01(SeekBar seekBar) {}

    private final void ignoreBar02(SeekBar seekBar) {}

    private final void ignoreBar03(SeekBar seekBar) {}

    private final void ignoreBar04(SeekBar seekBar) {}

    private final void ignoreBar05(SeekBar seekBar) {}

    private final void ignoreBar06(SeekBar seekBar) {
    }

    private final void ignoreBar07(SeekBar seekBar) {
    }

    private final void ignoreBar08(SeekBar seekBar) {
    }

    private final void ignoreBar09(SeekBar seekBar) {
    }

    private final void ignoreBar10(SeekBar seekBar) {
    }

    private final void ignoreBar11(SeekBar seekBar) {
    }

    private final void ignoreBar12(SeekBar seekBar) {
    }

    private final void ignoreBar13(SeekBar seekBar) {
    }

    private final void ignoreBar14(SeekBar seekBar) {
    }

    private final void ignoreBar15(SeekBar seekBar) {
    }

    private final void ignoreBar16(SeekBar seekBar) {
    }

    private final void ignoreBar17(SeekBar seekBar) {
    }

    private final void ignoreBar18(SeekBar seekBar) {
    }

    private final void ignoreBar19(SeekBar seekBar) {
    }

    private final void ignoreBar20(SeekBar seekBar) {
    }

    private final void ignoreBar21(SeekBar seekBar) {
    }

    private final void ignoreBar22(SeekBar seekBar) {
    }

    private final void ignoreBar23(SeekBar seekBar) {
    }

    private final void ignoreBar24(SeekBar seekBar) {
    }

    private final void ignoreBar25(SeekBar seekBar) {
    }

    private final void ignoreBar26(SeekBar seekBar) {
    }

    private final void ignoreBar27(SeekBar seekBar) {
    }

    private final void ignoreBar28(SeekBar seekBar) {
    }

    @Override  // android.widget.SeekBar$OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch(this.mode) {
            case 0:
                AppSettings3.tinLineWidth = progress;
                return;
            case 1:
                AppSettings3.bufferLineWidth = progress;
                return;
            case 2:
                AppSettings3.drawingLineWidth = progress;
                return;
            case 3:
                AppSettings3.drawingPolygonStrokeWidth = progress;
                return;
            case 4:
                AppSettings3.secondaryProgress = progress;
                return;
            case 5:
                AppSettings3.primaryProgress = progress;
                return;
            case 6:
                AppSettings3.primaryProgress = progress;
                return;
            case 7:
                AppSettings3.secondaryProgress = progress;
                return;
            case 8:
                AppSettings3.primaryProgress = progress;
                return;
            case 9:
                AppSettings3.secondaryProgress = progress;
                return;
            case 10:
                AppSettings3.tertiaryProgress = progress;
                return;
            case 11:
                AppSettings3.quaternaryProgress = progress;
                return;
            case 12:
                AppSettings3.primaryProgress = progress;
                return;
            default:
                AppSettings3.secondaryProgress = progress;
        }
    }

    @Override  // android.widget.SeekBar$OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override  // android.widget.SeekBar$OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}

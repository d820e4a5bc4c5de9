/*
 * Animates the number shown on a TextLabel. In the default mode, act notices a changed targetValue
 * and starts a run from currentValue that lasts duration / speed seconds, writing prefix, the
 * interpolated value and suffix each frame. When time runs out, finish runs onComplete once and
 * snaps everything to the target. In randomMode it shows random values between minValue and
 * maxValue while timeLeft lasts. delay holds off both modes, and setTargetValueAndSpeed can jump
 * at once and clears finished when the value differs.
 */
package game.ui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import ui.TextLabel;

/** A label that animates the number it shows towards a target value. */
public class TypewriterLabel extends TextLabel {

    public Runnable onComplete;
    public Runnable onProgress;

    /**
     * Counts down from duration by delta * speed each frame, so duration 1 at speed 2 runs for 0.5
     * seconds.
     */
    float timeLeft;
    protected float delay = 0f;
    protected String prefix = "";
    protected String suffix = "";

    /**
     * False counts upwards and true counts downwards; a target on the wrong side of the shown
     * value ends the run at once.
     */
    boolean reverse = false;
    protected long minValue = 1L;
    protected long maxValue = 1L;
    protected boolean randomMode = false;
    protected long targetValue = 0L;
    protected float speed = 2.0F;
    public long startValue = 0L;
    long currentValue = 0L;
    long randomValue = 0L;
    public long displayValue = 0L;

    long valueRange = 0L;
    public float duration = 1f;
    /** If there is nothing to increment. */
    protected boolean finished = true;

    public TypewriterLabel(CharSequence text, BitmapFont style) {
        super(text, style);
    }

    private void reset(){
        // Snaps every value to the target, shows it, and stops further counting until the target
        // changes again.
        displayValue = targetValue;
        startValue = targetValue;
        currentValue = targetValue;
        timeLeft = 0f;
        setText(prefix + targetValue + suffix);
        finished = true;
    }

    @Override
    public void act(float delta) {
        if(randomMode){
            if(delay > 0) {
                delay -= delta;
            } else {
                if(timeLeft > 0){
                    timeLeft -= delta * speed;
                    if(timeLeft < 0){
                        this.finish();
                    } else {
                        if(onProgress != null){
                            onProgress.run();
                            onProgress = null;
                        }
                        randomValue = randomBetween(minValue, maxValue);
                        this.setText(prefix + randomValue + suffix);
                    }
                }
            }
        } else {
            if(delay > 0){
                delay -= delta;
            } else {
                super.act(delta);

                // Once finished, only TextLabel's own act runs; a new target must clear this flag
                // first.
                if(finished) return;
                if(!reverse){
                    if(targetValue < displayValue){
                        finish();
                    } else if(displayValue < targetValue){
                        // displayValue marks the target of the current run, so the next frame sees
                        // no change and does not restart it.
                        displayValue = targetValue;
                        startValue = currentValue;
                        // Example: counting from 100 towards 250 gives a range of 150.
                        valueRange = targetValue - startValue;
                        timeLeft = duration;
                    }
                }
                if(reverse){
                    if(targetValue > displayValue){
                        finish();
                    } else if(displayValue > targetValue){
                        displayValue = targetValue;
                        startValue = currentValue;
                        valueRange = targetValue - startValue;
                        timeLeft = duration;
                    }
                }

                if(timeLeft > 0){
                    timeLeft -= delta * speed;
                    // The last partial frame is skipped, and finish shows the exact target through
                    // reset.
                    if(timeLeft < 0){
                        this.finish();
                    } else {
                        // onProgress fires once, on the first counted frame, and is then cleared.
                        if(onProgress != null){
                            onProgress.run();
                            onProgress = null;
                        }
                        // Example: start 100, range 100, duration 1 and timeLeft 0.25 show 100 +
                        // 0.75 * 100 = 175.
                        currentValue = startValue + (long) ((duration - timeLeft) / duration * valueRange);
                        this.setText(prefix + currentValue + suffix);
                    }
                }
            }
        }
    }

    public void finish() {
        if(onComplete != null){
            onComplete.run();
            onComplete = null;
        }
        reset();
    }

    protected long randomBetween(long min, long max){
        // Both ends are included, since Math.random() is below 1: min 1 and max 6 yield 1 to 6.
        return (long)(Math.random() * (double)(max - min + 1L) + (double)min);
    }

    public void setPrefix(String prefix){
        this.prefix = prefix;
    }

    public TypewriterLabel setTargetValue(long value){
        return setTargetValueAnimated(value, false);
    }

    public TypewriterLabel setTargetValueAndSpeed(long value, float speed, boolean immediate) {
        this.targetValue = value;
        this.speed = speed;
        if(immediate){
            displayValue = value;
            startValue = value;
            currentValue = value;
            timeLeft = 0f;
            valueRange = 0;
            this.setText(prefix + value + suffix);
            // An immediate jump runs onComplete only for values above zero.
            if(value > 0 && onComplete != null) {
                onComplete.run();
            }
        }
        // After an immediate jump displayValue already equals value, so finished keeps its state.
        if(value != displayValue) finished = false;
        delay = 0;
        return this;
    }

    public TypewriterLabel setTargetValueAnimated(long value, boolean immediate) {
        return setTargetValueAndSpeed(value, speed, immediate);
    }

    public TypewriterLabel setDuration(float duration){
        this.duration = duration;
        // speed returns to 1, so duration is measured in seconds.
        this.speed = 1f;
        return this;
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        // The same factors also go to setFontScale, so the text itself scales.
        setFontScale(scaleX, scaleY);
    }

    @Override
    public void setScaleX(float scaleX) {
        super.setScaleX(scaleX);
        setFontScaleX(scaleX);
    }

    @Override
    public void setScaleY(float scaleY) {
        super.setScaleY(scaleY);
        setFontScaleY(scaleY);
    }
}

/*
 * Runs a randomized flow-wave light effect on a runtime shader read from a raw resource. advance
 * is the per-frame entry: while no flow is active it counts down a delay. Then startFlow draws
 * random wave lengths, amplitudes and a duration from the public range fields and uploads the
 * fixed uniforms, and updateFlow moves the wave position linearly across that duration. When a
 * flow ends, uActive is set to 0 and a new random delay begins. The range fields are read only
 * when a flow starts, so edits apply to the next flow.
 */
package app.shader2;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.systemlighteffect.R;

import resources.RawResourceReader;

/**
 * Runs AGSL {@link RuntimeShader} to render the generated flow light effect.
 */
public class FlowWaveShader extends RuntimeShader {

    /**
     * Animation configuration for the flow wave generator.
     */
    public float startPos;
    public float endPos;
    public float diffusionMinHeight;
    public float diffusionMaxHeight;
    public float travelMin;
    public float travelMax;
    public float amplitudeMin;
    public float amplitudeMax;
    public float waveLengthMin;
    public float waveLengthMax;
    public float highlightAmplitudeMin;
    public float highlightAmplitudeMax;
    public float waveLengthAltMin;
    public float waveLengthAltMax;

    /**
     * Countdown before the next flow, drawn from diffusionMinHeight to diffusionMaxHeight when a
     * flow ends; it starts at 0, so the first advance begins a flow at once.
     */
    private float diffusionDelay;
    /**
     * One state object reused for every flow.
     */
    private final FlowWaveState flowState;
    private int direction;

    /**
     * Builds a new flow wave shader equipped with all runtime defaults.
     */
    public FlowWaveShader(Context context) {
        super(RawResourceReader.readText(context, R.raw.flow_full_random));
        this.startPos = 0.3f;
        this.endPos = 0.8f;
        this.diffusionMinHeight = 600f;
        this.diffusionMaxHeight = 600f;
        this.travelMin = 5000f;
        this.travelMax = 5000f;
        this.amplitudeMin = 12f;
        this.amplitudeMax = 30f;
        this.waveLengthMin = 0.3f;
        this.waveLengthMax = 0.4f;
        this.highlightAmplitudeMin = 12f;
        this.highlightAmplitudeMax = 30f;
        this.waveLengthAltMin = 0.3f;
        this.waveLengthAltMax = 0.4f;
        this.diffusionDelay = 0f;
        this.flowState = new FlowWaveState();
        this.direction = 1;
    }

    private void setActive(float value) {
        BoardFloatUniform2.setUniform(this, "uActive", value);
    }

    private void startFlow(FlowWaveState state) {
        state.active = true;
        state.elapsed = 0f;
        state.waveLength0 = randomBetween(waveLengthMin, waveLengthMax);
        state.waveLength1 = randomBetween(waveLengthAltMin, waveLengthAltMax);
        state.waveLength2 = randomBetween(waveLengthMin, waveLengthMax);
        // Duration scales with the summed lengths. Example with defaults: lengths 0.3, 0.35 and
        // 0.4 and travel 5000 give 5000 * 1.05 = 5250.
        state.totalDuration = randomBetween(travelMin, travelMax) * (state.waveLength0 + state.waveLength1 + state.waveLength2);
        state.amplitude0 = randomBetween(amplitudeMin, amplitudeMax);
        state.amplitude1 = randomBetween(highlightAmplitudeMin, highlightAmplitudeMax);
        state.amplitude2 = randomBetween(amplitudeMin, amplitudeMax);

        setStartPos(startPos);
        setEndPos(endPos);
        setActive(1.0f);

        // Direction 2 picks the rotation at random per flow; any other value is uploaded as its
        // float, so the default 1 gives 1.0.
        if (direction == 2) {
            setClockwise(Math.random() > 0.5 ? 1.0f : 0.0f);
        } else {
            setClockwise(direction);
        }

        setWaveLength(0, state.waveLength0);
        setWaveLength(1, state.waveLength1);
        setWaveLength(2, state.waveLength2);
    }

    /**
     * Math.random lies in [0, 1), so the result lies in [min, max) and equals min when the bounds
     * match.
     */
    private float randomBetween(float min, float max) {
        return (float) (min + (max - min) * Math.random());
    }

    private void setAmplitude(int index, float value) {
        BoardFloatUniform2.setUniform(this, "uAmplitude" + index, value);
    }

    private void setClockwise(float value) {
        BoardFloatUniform2.setUniform(this, "uClockWise", value);
    }

    private void setEndPos(float value) {
        BoardFloatUniform2.setUniform(this, "uEndPos", value);
    }

    private void setWaveLength(int index, float value) {
        BoardFloatUniform2.setUniform(this, "uWaveLength" + index, value);
    }

    private void setWavePos(float value) {
        BoardFloatUniform2.setUniform(this, "uWavePos", value);
    }

    private void setStartPos(float value) {
        BoardFloatUniform2.setUniform(this, "uStartPos", value);
    }

    private void updateFlow(FlowWaveState state, float deltaSeconds) {
        if (!state.active) {
            return;
        }
        // The end test runs before elapsed grows, so the frame that first reaches totalDuration
        // still uploads the final position and the flow stops on the next call.
        if (state.elapsed >= state.totalDuration) {
            state.active = false;
            diffusionDelay = randomBetween(diffusionMinHeight, diffusionMaxHeight);
            setActive(0.0f);
            return;
        }

        state.elapsed += deltaSeconds;
        // Example: startPos 0.3, endPos 0.8, lengths summing to 1.05 and t 0.5 give 0.3 + (1.85 -
        // 0.3) * 0.5 = 1.075; at t 1 the position is endPos plus all three lengths.
        float t = Math.min(1.0f, state.elapsed / state.totalDuration);
        state.wavePos = startPos + (endPos + state.waveLength0 + state.waveLength1 + state.waveLength2 - startPos) * t;
        setWavePos(state.wavePos);
        setAmplitude(0, state.amplitude0);
        setAmplitude(1, state.amplitude1);
        setAmplitude(2, state.amplitude2);
    }

    public void setDiffusionEnable(float v) {
        BoardFloatUniform2.setUniform(this, "uDiffusionEnable", v);
    }

    public void setAlpha(float v) {
        BoardFloatUniform2.setUniform(this, "uAlpha", v);
    }

    /**
     * Needs at least four values: v[0], v[1] feed uDifCP1 and v[2], v[3] feed uDifCP2; a shorter
     * array throws ArrayIndexOutOfBoundsException.
     */
    public void setDifCP(float[] v) {
        FlowWaveFloat2Setter.setUniform(this, "uDifCP1", v[0], v[1]);
        FlowWaveFloat2Setter.setUniform(this, "uDifCP2", v[2], v[3]);
    }

    public void setDiffusionHeight(float v) {
        BoardFloatUniform2.setUniform(this, "uDiffusionHeight", v);
    }

    public void setFlowWidth(float v) {
        BoardFloatUniform2.setUniform(this, "uFlowWidth", v);
    }

    public void setHighlightWaveAmplitude(float v) {
        BoardFloatUniform2.setUniform(this, "uHighlightWaveAmplitude", v);
    }

    /**
     * Same layout as setDifCP: the first pair goes to uHlCP1 and the second pair to uHlCP2.
     */
    public void setHlCP(float[] v) {
        FlowWaveFloat2Setter.setUniform(this, "uHlCP1", v[0], v[1]);
        FlowWaveFloat2Setter.setUniform(this, "uHlCP2", v[2], v[3]);
    }

    public void setPos(float v) {
        BoardFloatUniform2.setUniform(this, "uPos", v);
    }

    /**
     * Drive the runtime flow effect.
     *
     * @param deltaSeconds elapsed time since last frame
     */
    public void advance(float deltaSeconds) {
        FlowWaveState state = flowState;
        if (!state.active) {
            // A flow starts on the call after the delay reaches 0 or below, and updateFlow then
            // advances it by that same delta.
            if (diffusionDelay <= 0.0f) {
                startFlow(flowState);
            } else {
                diffusionDelay -= deltaSeconds;
            }
        }
        updateFlow(flowState, deltaSeconds);
    }
    /**
     * Per-flow values; elapsed and totalDuration share whatever time unit advance receives.
     */
    private static class FlowWaveState {
        public boolean active;
        public float elapsed;
        public float totalDuration;
        public float waveLength0;
        public float waveLength1;
        public float waveLength2;
        public float amplitude0;
        public float amplitude1;
        public float amplitude2;
        public float wavePos;
    }

}

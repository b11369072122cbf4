/*
 * Sharpens the brightness of each video frame on the GPU through a chain of render passes, then
 * rebuilds colour from the new luma and the frame's original chroma. The RGBA frame is first
 * reduced to a luma texture, and the luma's local gradients are turned into a per-texel class
 * index. A 3x3 filter is then picked from a table by that class and applied, an edge-gated cross
 * sharpen follows, and the result is recombined with the frame's chroma. init must run first on a
 * thread with a current GL context: it loads the filter table from an asset and builds the vertex
 * buffers, six shader programs and six FBOs that process reuses on every frame. Each pass asks the
 * shared texture pool for a new texture, renders into it through its own FBO and hands it to the
 * next pass. release tears the pool, programs and FBOs down once.
 */
package com.vivo.playengine.engine.effect;

import android.opengl.GLES20;

import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.model.PlayContext;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Lifecycle is init, then any number of process calls, then release; most fields below are GL ids
 * or shader locations that init fills in.
 */
public class RsrV2Effect extends Effect {
    /**
     * GLSL sources for the six passes. rgb2y and yuv2rgb are GLSL ES 1.00 and take in_pos/in_tc;
     * the others are 300 es with aPosition at location 0 and aTextureCoord at location 1 where
     * used. gradxy1_mrt and featurek3_mrt build coordinates from gl_FragCoord and fetch exact
     * texels, so they need only a position. gaussblur33rowfast writes the uint
     * angle*9+strength*3+coherence, with angle 0..23 and the other two 0..2, so indices run
     * 0..215; angle 5, strength 2, coherence 1 gives 52, the row featurek3_mrt reads from
     * uFilterTex.
     */
    private static final String rgb2y_vsh = "varying vec2 tc;\nattribute vec4 in_pos;\nattribute vec4 in_tc;\n\nvoid main() {\n    gl_Position = in_pos;\n    tc = in_tc.xy;\n}\n", yuv2rgb_vsh = " varying vec2 tc;\n attribute vec4 in_pos;\n attribute vec4 in_tc;\nvoid main() {\n    gl_Position = in_pos;\n    tc =  in_tc.xy;\n}\n", gradxy1_mrt_vsh = "#version 300 es\n    layout(location = 0) in vec4 aPosition;\n    void main ()\n    {\n        gl_Position = aPosition;\n    }", gaussblur33rowfast_vsh = "#version 300 es\nprecision mediump float;\nlayout(location = 0) in vec4 aPosition;\nlayout(location = 1) in vec4 aTextureCoord;\nuniform vec2 offset;\nout vec2 blurCoordinates[5];\n\nvoid main ()\n{\n  gl_Position = aPosition;\n  vec2 vTexCoord = aTextureCoord.xy;\n  blurCoordinates[0] = vTexCoord - offset;\n  blurCoordinates[1] = vTexCoord + vec2(offset.x,-offset.y);\n  blurCoordinates[2] = vTexCoord + vec2(-offset.x, offset.y);\n  blurCoordinates[3] = vTexCoord + offset;\n  blurCoordinates[4] = vTexCoord;\n}\n", featurek3_mrt_vsh = "#version 300 es\nlayout(location = 0) in vec4 aPosition;\nvoid main ()\n{\n    gl_Position = aPosition;\n}\n", fsrRCAS_opt_vsh = "#version 300 es\nprecision mediump float;\nlayout(location = 0) in vec4 aPosition;\nlayout(location = 1) in vec4 aTextureCoord;\nuniform vec2 uvoff;\nout vec2 vTexCoords[5];\n\nvoid main ()\n{\n  gl_Position = aPosition;\n  vTexCoords[0] = aTextureCoord.xy;\n  vTexCoords[1] = aTextureCoord.xy + vec2( 0.0, -1.0) * uvoff;\n  vTexCoords[2] = aTextureCoord.xy + vec2(-1.0,  0.0) * uvoff;\n  vTexCoords[3] = aTextureCoord.xy + vec2( 1.0,  0.0) * uvoff;\n  vTexCoords[4] = aTextureCoord.xy + vec2( 0.0,  1.0) * uvoff;\n}\n", yuv2rgb_fsh = "#define KWAIVPP_OES_TEX 1\nuniform sampler2D tex;\n\n\n\nprecision mediump float;\nvarying vec2 tc;\nuniform sampler2D tex_y;\n\nvec4 resample() {\n    mediump vec4 input_y;\n    mediump vec4 input_rgba;\n    input_y = texture2D(tex_y, tc);\n    input_rgba = texture2D(tex, tc);\n    mediump float input_u = input_rgba.r * -0.169 + input_rgba.g * -0.331 + input_rgba.b * 0.5;\n        mediump float input_v = input_rgba.r * 0.5 + input_rgba.g * -0.419 + input_rgba.b * -0.081;\n\n        mediump vec3 yuva = vec3(input_y.x, input_u, input_v);\n    mediump vec4 rgba = vec4(0.0);\n        rgba.r = yuva.x * 1.0 + yuva.y * 0.0 + yuva.z * 1.4;\n        rgba.g = yuva.x * 1.0 + yuva.y * -0.343 + yuva.z * -0.711;\n        rgba.b = yuva.x * 1.0 + yuva.y * 1.765 + yuva.z * 0.0;\n        rgba.a = 1.0;\n    return rgba;\n}\n\n\nvoid main() {\n    gl_FragColor = resample();\n}", featurek3_mrt_fsh = "#version 300 es\nprecision mediump float;\nuniform mediump usampler2D uTexture;\nuniform sampler2D yTexture;\nuniform sampler2D uFilterTex;\nuniform ivec2 start;\nuniform ivec2 end;\nuniform float sharpFactor;\nout float fragColor;\n\nvoid main() {\n  ivec2 tcoord = ivec2(gl_FragCoord.xy) ;\n  float y = texelFetch(yTexture, tcoord, 0).x;\n  float edge = pow(length(vec2(dFdx(y), dFdy(y))), 0.5);\n  if(tcoord.x >= start.x &&  tcoord.x <= end.x && tcoord.y >= start.y && tcoord.y <= end.y && edge > 0.1){\n    int idx = int(texelFetch(uTexture, ivec2((tcoord.x - start.x)>>1, (tcoord.y-start.y)>>1), 0).x);\n\n    int kernalIndex = 0;\n    float result = 0.0f;\n    //1st\n    vec4 kernalInfo = texelFetch(uFilterTex, ivec2(kernalIndex, idx), 0);\n    result += kernalInfo.x * texelFetch(yTexture, tcoord + ivec2(-1, -1), 0).x;\n    result += kernalInfo.y * texelFetch(yTexture, tcoord + ivec2(0, -1), 0).x;\n    result += kernalInfo.z * texelFetch(yTexture, tcoord + ivec2(1, -1), 0).x;\n    //2nd\n    result += kernalInfo.w * texelFetch(yTexture, tcoord + ivec2(-1, 0), 0).x;\n    kernalIndex++;\n    kernalInfo = texelFetch(uFilterTex, ivec2(kernalIndex, idx), 0);\n    result += kernalInfo.x * y;\n    result += kernalInfo.y * texelFetch(yTexture, tcoord + ivec2(1, 0), 0).x;\n    //3th\n    result += kernalInfo.z * texelFetch(yTexture, tcoord + ivec2(-1, 1), 0).x;\n    result += kernalInfo.w * texelFetch(yTexture, tcoord + ivec2(0, 1), 0).x;\n    kernalIndex++;\n    kernalInfo = texelFetch(uFilterTex, ivec2(kernalIndex, idx), 0);\n    result += kernalInfo.x * texelFetch(yTexture, tcoord + ivec2(1, 1), 0).x;\n    result = clamp((result-y)*sharpFactor + y, 0.0f, 1.0f);\n    fragColor = result;\n  }else{\n    fragColor = y;\n  }\n}", gradxy1_mrt_fsh = "#version 300 es\nprecision mediump float;\nuniform sampler2D uTexture;\nuniform ivec2 offset;\nout vec4 fragColor;\n\nvoid main (){\n  ivec2 tcoord = 2*ivec2(gl_FragCoord.xy) + offset;\n  float topColor = texelFetch(uTexture, tcoord + ivec2(0, -2), 0).r;\n  float bottomColor = texelFetch(uTexture, tcoord + ivec2(0, 2), 0).r;\n  float leftColor = texelFetch(uTexture, tcoord + ivec2(-2, 0), 0).r;\n  float rightColor = texelFetch(uTexture, tcoord + ivec2(2, 0), 0).r;\n\n  float dx = (rightColor - leftColor) * 0.5;\n  float dy = (bottomColor - topColor) * 0.5;\n  float dxdx = dx * dx;\n  float dxdy = dx * dy;\n  float dydy = dy * dy;\n  fragColor = vec4(dxdx, dydy, max(dxdy, 0.0), max(-dxdy, 0.0));\n}\n", fsrRCAS_opt_fsh = "#version 300 es\nprecision mediump float;\nin vec2 vTexCoords[5];\nuniform float sharpFactor;\nuniform sampler2D uTexture;\nout float fragColor;\n\n#define FSR_RCAS_LIMIT 0.1875\n\nvoid main ()\n{\n    float e = texture(uTexture, vTexCoords[0]).r;\n    float edge = pow(length(vec2(dFdx(e), dFdy(e))), 0.5);\n    if(edge >= 0.1){\n        float b = texture(uTexture, vTexCoords[1]).r;\n        float d = texture(uTexture, vTexCoords[2]).r;\n        float f = texture(uTexture, vTexCoords[3]).r;\n        float h = texture(uTexture, vTexCoords[4]).r;\n\n        // Luma times 2.\n        float bL = b * 2.;\n        float dL = d * 2.;\n        float eL = e * 2.;\n        float fL = f * 2.;\n        float hL = h * 2.;\n        // Noise detection.\n        float nz = .25 * (bL + dL + fL + hL) - eL;\n        nz=clamp(\n        abs(nz)\n        /(\n        max(max(bL,dL),max(eL,max(fL,hL)))\n        -min(min(bL,dL),min(eL,min(fL,hL)))\n        ),\n        0., 1.\n        );\n        nz=1.-.5*nz;\n        // Min and max of ring.\n        float mn4 = min(b, min(f, h));\n        float mx4 = max(b, max(f, h));\n        // Immediate constants for peak range.\n        vec2 peakC = vec2(1., -4.);\n        // Limiters, these need to be high precision RCPs.\n        float hitMin = mn4 / (4. * mx4);\n        float hitMax = (peakC.x - mx4) / (4.* mn4 + peakC.y);\n        float lobeY = max(-hitMin, hitMax);\n        float lobe = max(\n        -FSR_RCAS_LIMIT,\n        min(lobeY, 0.)\n        )*sharpFactor;\n        lobe *= nz;\n        float col = (lobe * (b + d + h + f) + e) / (4. * lobe + 1.);\n        fragColor = clamp(col, 0., 1.);\n    }else{\n        fragColor = e;\n    }\n\n}", gaussblur33rowfast_fsh = "#version 300 es\nprecision mediump float;\nin vec2 blurCoordinates[5];\nuniform sampler2D uTexture;\nout uint fragColor;\n\nvoid main ()\n{\n  vec4 sum = vec4(0.0);\n  sum += texture(uTexture, blurCoordinates[0]);\n  sum += texture(uTexture, blurCoordinates[1]);\n  sum += texture(uTexture, blurCoordinates[2]);\n  sum += texture(uTexture, blurCoordinates[3]);\n  sum *= 0.25f;\n\n  float adxdx = sum.r;\n  float adydy = sum.g;\n  float adxdy = sum.b - sum.a;\n\n  float numerator1 = adxdx + adydy;\n  float numerator2 = sqrt((adxdx - adydy) * (adxdx - adydy) + 4.0f * adxdy * adxdy);\n  float lamda1 = (numerator1 + numerator2) * 0.5f;\n  float lamda2 = max((numerator1 - numerator2) * 0.5f, 0.0f);\n  float theta = atan((lamda1 - adxdx)/(adxdy + 0.000001));\n  float tmp = step(0.0f, theta);\n  theta = theta + (1.0f - tmp) * 3.141593f;\n\n  int angle = clamp(int(theta * 0.31830988618 * 24.0), 0, 23);\n  int strength = int(mix(0.0f, mix(1.0f, 2.0f, step(0.001f, lamda1)), step(0.0001f, lamda1)));\n  //int strength = (lamda1 < 0.0001f) ? 0 : ((lamda1 > 0.001f) ? 2 : 1);\n  float sqrtlamda1 = sqrt(lamda1);\n  float sqrtlamda2 = sqrt(lamda2);\n  float f_coherence = (sqrtlamda1 - sqrtlamda2)/(sqrtlamda1 + sqrtlamda2 + 0.000001);\n  int coherence = int(mix(0.0f, mix(1.0f, 2.0f, step(0.5f, f_coherence)), step(0.25f, f_coherence)));\n  //int coherence = (f_coherence < 0.25f) ? 0 : ((f_coherence > 0.5f) ? 2 : 1);\n  fragColor = uint(angle * 9 + strength * 3 + coherence);\n}", rgb2y_fsh = "#define KWAIVPP_OES_TEX 1\nuniform sampler2D tex;\n\n\n\nprecision mediump float;\nvarying vec2 tc;\n\nvec4 resample() {\n    mediump vec4 rgba;\n    rgba = texture2D(tex, tc);\n    return vec4(rgba.r * 0.299 + rgba.g * 0.587 + rgba.b * 0.114, 0.0, 0.0, 0.0);\n}\n\n\nvoid main() {\n    gl_FragColor = resample();\n}";
    /**
     * Read in GL's column-major order, TEX_MATRIX maps texture coordinate t to 1 - t and leaves s
     * alone, so t = 0.25 becomes 0.75; MVP_MATRIX is the identity.
     */
    private static final float[] TEX_MATRIX = {1.0F, 0.0F, 0.0F, 0.0F, 0.0F, -1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 1.0F}, MVP_MATRIX = {1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F};
    /**
     * Client-side copy of the four strip indices; init uploads it into vertexBuffersOf16[0].
     */
    private ShortBuffer elementVertexBuffer;
    /**
     * Source of every intermediate and output texture; each pass requests one sized for its own
     * output.
     */
    private TexturePoolManager<EffectTexture> mTexturePoolManager;
    /**
     * Target FBO of the cross sharpen pass, created in init.
     */
    private FBO mFsrRCASFBO;
    /**
     * Attribute and uniform locations of the fsrRCAS_opt program, looked up once in init.
     */
    private int mFsrRCASOfPosition;
    private int mFsrRCASOfTextureCoord;
    private int mfsrRCASoptOfuTexture;
    private int mfsrRCASoptOfuvoff;
    private int mfsrRCASoptOfsharpFactor;
    private int mfsrRCASoptProgramId;

    /**
     * Points a two-float attribute at a tightly packed buffer (8-byte stride, offset 0), the
     * layout of vertexPosBuffers and vertexTcBuffers. Unlike drawFull, it leaves the buffer bound
     * and the array enabled on return.
     */
    private void bindVertexBuffer(int attribLocation, int buffer) {
        GLES20.glBindBuffer(34962, buffer);
        GLES20.glEnableVertexAttribArray(attribLocation);
        GLES20.glVertexAttribPointer(attribLocation, 2, 5126, false, 8, 0);
    }

    /**
     * Draws the full-screen quad from the interleaved x, y, u, v buffer: the position sits at byte
     * 0 and the texture coordinate at byte 8 of each 16-byte vertex. Afterwards it disables both
     * arrays and unbinds both buffers, so the next pass starts from an empty binding state.
     */
    private void drawFull(int positionLocation, int textureCoordLocation, int vertexBufferId, int elementBufferId) {
        GLES20.glBindBuffer(34962, vertexBufferId);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(positionLocation, 2, 5126, false, 16, 0);
        GLES20.glEnableVertexAttribArray(textureCoordLocation);
        GLES20.glVertexAttribPointer(textureCoordLocation, 2, 5126, false, 16, 8);
        GLES20.glBindBuffer(34963, elementBufferId);
        // Four unsigned-short indices 0..3 drawn as a triangle strip give two triangles that cover
        // the viewport.
        GLES20.glDrawElements(5, 4, 5123, 0);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(textureCoordLocation);
        GLES20.glBindBuffer(34962, 0);
        GLES20.glBindBuffer(34963, 0);
    }

    /**
     * Same quad as drawFull, but it feeds only the position, for shaders that derive their sample
     * points from gl_FragCoord; the 16-byte stride steps over each vertex's u, v pair.
     */
    private void drawithPosition(int positionLocation, int vertexBufferId, int elementBufferId) {
        GLES20.glBindBuffer(34962, vertexBufferId);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(positionLocation, 2, 5126, false, 16, 0);
        GLES20.glBindBuffer(34963, elementBufferId);
        GLES20.glDrawElements(5, 4, 5123, 0);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glBindBuffer(34962, 0);
        GLES20.glBindBuffer(34963, 0);
    }

    // Looks the name up as an attribute first, then as a uniform.
    private static int getLocation(int program, String name) {
        int localtion = GLES20.glGetAttribLocation(program, name);
        if (localtion == -1) {
            localtion = GLES20.glGetUniformLocation(program, name);
        }
        // Returns -1 when the name is neither an active attribute nor an active uniform; GL
        // ignores glUniform calls made with -1.
        return localtion;
    }

    /**
     * Binds the texture to the given unit and points the sampler uniform at that unit. The uniform
     * call acts on the current program, so glUseProgram must come first, as every handle method
     * does.
     */
    private void glUniform1iAndBindTexture(int location, int unit, EffectTexture texture) {
        GLES20.glUniform1i(location, unit);
        // 33984 is GL_TEXTURE0, so unit 2 activates GL_TEXTURE0 + 2.
        GLES20.glActiveTexture(unit + 33984);
        GLES20.glBindTexture(texture.getTextureType(), texture.getTextureId());
    }

    /**
     * Third stage: filters the luma y with a 3x3 kernel chosen per pixel by the class index in
     * gauss and writes a full-size luma texture. Pixels inside a 5% border are copied unchanged,
     * as are pixels whose luma gradient magnitude is at most 0.01, since the shader's square root
     * of that magnitude must exceed 0.1.
     */
    private EffectTexture handleFeatureK3(VideoSurfaceTexture videoSurfaceTexture, EffectTexture gauss, EffectTexture y) {
        int width = videoSurfaceTexture.getTextureWidth();
        int height = videoSurfaceTexture.getTextureHeight();
        EffectTexture effectTexture = this.mTexturePoolManager.requestTexture(3553, width, height);
        GLES20.glViewport(0, 0, width, height);
        this.mFeatureK3FBO.bind(effectTexture.getTextureId(), effectTexture.getTextureType());
        GLES20.glUseProgram(this.mfeaturek3mrtProgramId);
        this.glUniform1iAndBindTexture(this.mfeaturek3OfuTexture, 0, gauss);
        this.glUniform1iAndBindTexture(this.mfeaturek3OfyTexture, 1, y);
        // Unit 2 carries the filter table from loadModel; at class row idx the shader reads three
        // vec4 texels and uses nine of their twelve components.
        this.glUniform1iAndBindTexture(this.mfeaturek3OfuFilterTex, 2, this.modelTexture);
        // For 1920 x 1080, start is (96, 54) and end is (1823, 1025). The shader maps a pixel to
        // class texel ((x - 96) >> 1, (y - 54) >> 1), so x = 1823 lands on column 863, the last
        // column of the 864-wide class texture.
        GLES20.glUniform2i(this.mfeaturek3Ofstart, (int) ((double) width * 0.05), (int) ((double) height * 0.05));
        GLES20.glUniform2i(this.mfeaturek3Ofend, (int) ((double) width * 0.95 - 1.0), (int) ((double) height * 0.95 - 1.0));
        // The filtered value is blended as y + (filtered - y) * 0.6 and clamped to [0, 1].
        GLES20.glUniform1f(this.mfeaturek3OfsharpFactor, SHARP_FACTOR);
        this.drawithPosition(this.mfeaturek3OfPosition, vertexBuffersOf8[0], vertexBuffersOf16[0]);
        this.mFeatureK3FBO.unbind(effectTexture.getTextureType());
        return effectTexture;
    }

    /**
     * Fourth stage: sharpens the filtered luma again at full size with a contrast-adaptive cross
     * filter, only where the luma gradient is strong enough. The texture it returns replaces y in
     * process.
     */
    private EffectTexture handleFsrRCAS(VideoSurfaceTexture videoSurfaceTexture, EffectTexture featurek3) {
        int width = videoSurfaceTexture.getTextureWidth();
        int height = videoSurfaceTexture.getTextureHeight();
        EffectTexture effectTexture = this.mTexturePoolManager.requestTexture(3553, width, height);
        GLES20.glViewport(0, 0, width, height);
        this.mFsrRCASFBO.bind(effectTexture.getTextureId(), effectTexture.getTextureType());
        GLES20.glUseProgram(this.mfsrRCASoptProgramId);
        this.glUniform1iAndBindTexture(this.mfsrRCASoptOfuTexture, 0, featurek3);
        // uvoff is one texel, e.g. (1/1920, 1/1080), so the vertex shader places the four samples
        // on the direct neighbours above, left, right and below.
        GLES20.glUniform2f(this.mfsrRCASoptOfuvoff, 1.0F / (float) width, 1.0F / (float) height);
        // Worked case: a centre of 0.5 with all four neighbours at 0.4 drives the lobe to its
        // -0.1875 limit. Scaling by 0.6 gives -0.1125, and the noise term halves that to -0.05625.
        // The output is (0.5 - 0.05625 * 1.6) / (1 - 0.225), about 0.529.
        GLES20.glUniform1f(this.mfsrRCASoptOfsharpFactor, SHARP_FACTOR);
        this.drawFull(this.mFsrRCASOfPosition, this.mFsrRCASOfTextureCoord, vertexBuffersOf8[0], vertexBuffersOf16[0]);
        this.mFsrRCASFBO.unbind(effectTexture.getTextureType());
        return effectTexture;
    }

    /**
     * Second stage: averages the gradient tensor over four diagonal samples and turns it into a
     * class index per texel. It uses the same 0.9 / 2 scale as handleGradxy, so both textures
     * match texel for texel.
     */
    private EffectTexture handleGauss(VideoSurfaceTexture videoSurfaceTexture, EffectTexture gradxy) {
        int width = videoSurfaceTexture.getTextureWidth();
        int height = videoSurfaceTexture.getTextureHeight();
        double halfScale = 0.9;
        // For 1920 x 1080 this gives 864 x 486, the size that handleGradxy produced.
        int blurTW = (int) (((double) width * halfScale) / 2.0D);
        int blurTH = (int) (((double) height * halfScale) / 2.0D);
        EffectTexture effectTexture = this.mTexturePoolManager.requestTexture(3553, blurTW, blurTH);
        GLES20.glViewport(0, 0, blurTW, blurTH);
        this.mgaussFBO.bind(effectTexture.getTextureId(), effectTexture.getTextureType());
        GLES20.glUseProgram(this.mgaussblur33rowfastProgramId);
        this.glUniform1iAndBindTexture(this.mgaussblur33rowfastOfuTexture, 0, gradxy);
        // The offset is 1 / (width * 0.9), e.g. 1/1728 for width 1920. That is half a texel of the
        // 864-wide gradient texture, so the four samples fall on the diagonal corners around each
        // texel.
        GLES20.glUniform2f(this.mgaussblur33rowfastOfoffset, (float) (1.0D / ((double) width * halfScale)), (float) (1.0D / ((double) height * halfScale)));
        this.drawFull(this.mgaussOfPosition, this.mgaussOfTextureCoord, vertexBuffersOf8[0], vertexBuffersOf16[0]);
        this.mgradxyFBO.unbind(effectTexture.getTextureType());
        return effectTexture;
    }

    /**
     * First analysis stage: samples the luma at every second pixel inside the central 90% of the
     * frame. It writes dx*dx, dy*dy and the cross term dx*dy split into its positive and negative
     * parts, which handleGauss recombines as b - a.
     */
    private EffectTexture handleGradxy(VideoSurfaceTexture videoSurfaceTexture, EffectTexture y) {
        int width = videoSurfaceTexture.getTextureWidth();
        int height = videoSurfaceTexture.getTextureHeight();
        double halfScale = 0.9;
        // Half of 90% of each side: 1920 x 1080 gives 864 x 486 output texels.
        int gradxyTW = (int) ((((double) width * halfScale) / 2.0D));
        int gradxyTH = (int) ((((double) height * halfScale) / 2.0D));
        EffectTexture effectTexture = this.mTexturePoolManager.requestTexture(3553, gradxyTW, gradxyTH);
        GLES20.glViewport(0, 0, gradxyTW, gradxyTH);
        this.mgradxyFBO.bind(effectTexture.getTextureId(), effectTexture.getTextureType());
        GLES20.glUseProgram(this.mgradxy1mrtProgramId);
        this.glUniform1iAndBindTexture(this.mgradxyOfuTexture, 0, y);
        // The shader reads luma at 2 * fragment + offset, with neighbours two pixels away. With
        // offset (96, 54), fragment (0, 0) reads around (96, 54) and fragment (863, 485) around
        // (1822, 1024), whose outer neighbours at x 1824 and y 1026 stay inside the frame.
        GLES20.glUniform2i(this.mgradxyOfoffset, (int) ((double) width * 0.05), (int) ((double) height * 0.05));
        this.drawithPosition(this.mgradxyOfoffsetPosition, vertexBuffersOf8[0], vertexBuffersOf16[0]);
        this.mgradxyFBO.unbind(effectTexture.getTextureType());
        return effectTexture;
    }

    /**
     * Converts the RGBA input into a full-size texture whose red channel holds 0.299 R + 0.587 G +
     * 0.114 B; the other three channels are written as zero.
     */
    private EffectTexture handleRGBAToY(VideoSurfaceTexture videoSurfaceTexture, EffectTexture rgba) {
        int width = videoSurfaceTexture.getTextureWidth();
        int height = videoSurfaceTexture.getTextureHeight();
        EffectTexture effectTexture = this.mTexturePoolManager.requestTexture(3553, width, height);
        GLES20.glViewport(0, 0, width, height);
        this.mRgbToYFBO.bind(effectTexture.getTextureId(), effectTexture.getTextureType());
        GLES20.glUseProgram(this.mrgb2yProgramId);
        this.glUniform1iAndBindTexture(this.mrgb2yOfTex, 0, rgba);
        // The GLES 2 programs take position and texture coordinate from separate packed buffers,
        // so each attribute gets its own buffer and the quad is drawn with glDrawArrays instead of
        // the element buffer.
        this.bindVertexBuffer(this.mrgb2yOfInPos, this.vertexPosBuffers[0]);
        this.bindVertexBuffer(this.mrgb2yOfInTc, this.vertexTcBuffers[0]);
        GLES20.glDrawArrays(5, 0, 4);
        this.mRgbToYFBO.unbind(effectTexture.getTextureType());
        return effectTexture;
    }

    /**
     * Final stage: rebuilds RGBA from the new luma in y and chroma computed from the original
     * rgba, so only brightness changes. For a grey pixel with R = G = B = 0.5 both chroma terms
     * are zero, and the output is the new luma in every channel, e.g. 0.529 after sharpening.
     */
    private EffectTexture handleYUVToRGBA(VideoSurfaceTexture videoSurfaceTexture, EffectTexture y, EffectTexture rgba) {
        int width = videoSurfaceTexture.getTextureWidth();
        int height = videoSurfaceTexture.getTextureHeight();
        EffectTexture effectTexture = this.mTexturePoolManager.requestTexture(3553, width, height);
        GLES20.glViewport(0, 0, width, height);
        this.mYUVToRGBFBO.bind(effectTexture.getTextureId(), effectTexture.getTextureType());
        GLES20.glUseProgram(this.myuv2rgbProgramId);
        // Luma goes on unit 0 and the original frame on unit 1, matching the samplers tex_y and
        // tex.
        this.glUniform1iAndBindTexture(this.myuv2rgbOfTexY, 0, y);
        this.glUniform1iAndBindTexture(this.myuv2rgbOfTex, 1, rgba);
        this.bindVertexBuffer(this.myuv2rgbOfInPos, this.vertexPosBuffers[0]);
        this.bindVertexBuffer(this.myuv2rgbOfInTc, this.vertexTcBuffers[0]);
        GLES20.glDrawArrays(5, 0, 4);
        this.mYUVToRGBFBO.unbind(effectTexture.getTextureType());
        return effectTexture;
    }

    private static final String TAG = "RsrV2Effect";
    private static final String MODULE_NAME = "model_resource";
    /**
     * Shared blend weight for the filter pass and the cross sharpen; at 0 the filter pass returns
     * y unchanged and the cross sharpen's lobe becomes zero, so it returns its centre sample.
     */
    private static final float SHARP_FACTOR = 0.6F;
    /**
     * Filter table built by loadModel, one row per class index 0..215.
     */
    private EffectTexture modelTexture;
    /**
     * Program id and locations for the yuv2rgb pass.
     */
    private int myuv2rgbProgramId;
    private int myuv2rgbOfInPos;
    private int myuv2rgbOfInTc;
    private int myuv2rgbOfTex;
    private int myuv2rgbOfTexY;
    private int myuv2rgbOfTexMat;
    private int myuv2rgbOfMvpMat;
    /**
     * Program id and locations for the rgb2y pass.
     */
    private int mrgb2yProgramId;
    private int mrgb2yOfInPos;
    private int mrgb2yOfInTc;
    private int mrgb2yOfTex;
    /**
     * Program id and locations for the gradient pass; its only attribute is aPosition.
     */
    private int mgradxy1mrtProgramId;
    private int mgradxyOfoffsetPosition;
    private int mgradxyOfuTexture;
    private int mgradxyOfoffset;
    /**
     * Uniform locations for the featurek3_mrt filter pass.
     */
    private int mfeaturek3OfuTexture;
    private int mfeaturek3OfyTexture;
    private int mfeaturek3OfuFilterTex;
    private int mfeaturek3Ofstart;
    private int mfeaturek3Ofend;
    private int mfeaturek3OfsharpFactor;
    /**
     * Program id and locations for the class-index pass.
     */
    private int mgaussblur33rowfastProgramId;
    private int mgaussblur33rowfastOfuTexture;
    private int mgaussblur33rowfastOfoffset;
    private int mgaussOfPosition;
    private int mgaussOfTextureCoord;
    private int mfeaturek3mrtProgramId;
    private int mfeaturek3OfPosition;
    private FBO mgradxyFBO;
    private FBO mgaussFBO;
    private FBO mFeatureK3FBO;
    private FBO mRgbToYFBO;
    private FBO mYUVToRGBFBO;
    /**
     * Set by the first release call so later calls return at once.
     */
    private boolean isRelease;
    /**
     * When false, process skips the analysis and sharpening stages and only round-trips the frame
     * through luma and back.
     */
    private boolean isOpen = true;
    /**
     * Single-slot arrays that receive buffer ids from glGenBuffers in init: Of8 holds the
     * interleaved quad, Of12 the quad with flipped v, and Of16 the strip indices.
     */
    private int[] vertexBuffersOf8;
    private int[] vertexBuffersOf12;
    private int[] vertexBuffersOf16;
    /**
     * Buffer ids for the separate position and texture coordinate arrays used by the GLES 2
     * passes.
     */
    private int[] vertexPosBuffers;
    private int[] vertexTcBuffers;
    /**
     * Direct, native-order copies of the arrays below, created in init and handed to glBufferData.
     */
    private FloatBuffer vertexBuffer;
    private FloatBuffer textureVertexBuffer;
    private final float[] vertexData;
    private final float[] textureVertexData;
    private final short[] elementVertexData;
    private FloatBuffer vertexPosBuffer;
    private FloatBuffer vertexTcBuffer;
    /**
     * Arrays filled in the constructor and uploaded by init into vertexPosBuffers and
     * vertexTcBuffers.
     */
    private final float[] OES_VERTEX_POS_DATA;
    private final float[] OES_VERTEX_TC_DATA;

    public RsrV2Effect() {
        // All textures this effect requests come from this named pool, which release frees.
        this.mTexturePoolManager = TexturePoolManager.createEffectTexturePoolManager("rsr_v2_texture");
        // Each array has room for the single id that glGenBuffers writes in init.
        this.vertexBuffersOf8 = new int[1];
        this.vertexBuffersOf12 = new int[1];
        this.vertexBuffersOf16 = new int[1];
        this.vertexPosBuffers = new int[1];
        this.vertexTcBuffers = new int[1];
        // Four vertices of x, y, u, v. The strip order is bottom-left, bottom-right, top-left,
        // then top-right.
        this.vertexData = new float[]{-1.0F, -1.0F, (float) 0, (float) 0, 1.0F, -1.0F, 1.0F, (float) 0, -1.0F, 1.0F, (float) 0, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};
        // Same positions as vertexData, but with v flipped so that the top-left vertex gets v = 0.
        this.textureVertexData = new float[]{-1.0F, -1.0F, (float) 0, 1.0F, 1.0F, -1.0F, 1.0F, 1.0F, -1.0F, 1.0F, (float) 0, (float) 0, 1.0F, 1.0F, 1.0F, (float) 0};
        // Indices 0..3 in order; as a strip, the second triangle reuses the middle two vertices.
        this.elementVertexData = new short[]{(short) 0, (short) 1, (short) 2, (short) 3};
        // Separate positions for the GLES 2 programs, with the same corners and strip order as
        // vertexData.
        float[] posData = new float[] { -1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F };
        this.OES_VERTEX_POS_DATA = posData;
        // Texture coordinates paired with posData, with v = 0 on the bottom edge and no flip.
        float[] tcData = new float[] { 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F };
        this.OES_VERTEX_TC_DATA = tcData;
    }

    @Override
    boolean init() {
        // The model is loaded before any GL object is created, so a missing or malformed asset
        // makes init return false without creating buffers or programs.
        if (!(loadModel())) {
            return false;
        } else {
            ((Buffer) (this.vertexBuffer = ByteBuffer.allocateDirect(this.vertexData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(this.vertexData))).position(0);
            ((Buffer) (this.textureVertexBuffer = ByteBuffer.allocateDirect(this.textureVertexData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(this.textureVertexData))).position(0);
            ((Buffer) (this.elementVertexBuffer = ByteBuffer.allocateDirect(this.elementVertexData.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer().put(this.elementVertexData))).position(0);
            ((Buffer) (this.vertexPosBuffer = ByteBuffer.allocateDirect(this.OES_VERTEX_POS_DATA.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(this.OES_VERTEX_POS_DATA))).position(0);
            ((Buffer) (this.vertexTcBuffer = ByteBuffer.allocateDirect(this.OES_VERTEX_TC_DATA.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(this.OES_VERTEX_TC_DATA))).position(0);
            // Each direct buffer above was rewound through the Buffer-typed position call, which
            // also runs on runtimes where FloatBuffer does not override position. glBufferData
            // copies from that position, so every upload starts at the first element; 35044 is
            // GL_STATIC_DRAW, since the data is written only here.
            GLES20.glGenBuffers(1, this.vertexBuffersOf8, 0);
            GLES20.glBindBuffer(34962, this.vertexBuffersOf8[0]);
            GLES20.glBufferData(34962, this.vertexData.length * 4, this.vertexBuffer, 35044);
            GLES20.glGenBuffers(1, this.vertexBuffersOf12, 0);
            GLES20.glBindBuffer(34962, this.vertexBuffersOf12[0]);
            GLES20.glBufferData(34962, this.textureVertexData.length * 4, this.textureVertexBuffer, 35044);
            GLES20.glGenBuffers(1, this.vertexBuffersOf16, 0);
            // The index data goes to the element-array target, at 2 bytes per short.
            GLES20.glBindBuffer(34963, this.vertexBuffersOf16[0]);
            GLES20.glBufferData(34963, this.elementVertexData.length * 2, this.elementVertexBuffer, 35044);
            GLES20.glGenBuffers(1, this.vertexPosBuffers, 0);
            GLES20.glBindBuffer(34962, this.vertexPosBuffers[0]);
            GLES20.glBufferData(34962, this.OES_VERTEX_POS_DATA.length * 4, this.vertexPosBuffer, 35044);
            GLES20.glGenBuffers(1, this.vertexTcBuffers, 0);
            GLES20.glBindBuffer(34962, this.vertexTcBuffers[0]);
            GLES20.glBufferData(34962, this.OES_VERTEX_TC_DATA.length * 4, this.vertexTcBuffer, 35044);
            // Locations stay fixed once a program is linked, so each is looked up once here and
            // reused on every frame.
            this.mgradxy1mrtProgramId = ShaderUtils.createProgram(gradxy1_mrt_vsh, gradxy1_mrt_fsh);
            GLES20.glUseProgram(this.mgradxy1mrtProgramId);
            this.mgradxyOfuTexture = getLocation(this.mgradxy1mrtProgramId, "uTexture");
            this.mgradxyOfoffset = getLocation(this.mgradxy1mrtProgramId, "offset");
            this.mgradxyOfoffsetPosition = getLocation(this.mgradxy1mrtProgramId, "aPosition");
            this.mgaussblur33rowfastProgramId = ShaderUtils.createProgram(gaussblur33rowfast_vsh, gaussblur33rowfast_fsh);
            GLES20.glUseProgram(this.mgaussblur33rowfastProgramId);
            this.mgaussblur33rowfastOfuTexture = getLocation(this.mgaussblur33rowfastProgramId, "uTexture");
            this.mgaussblur33rowfastOfoffset = getLocation(this.mgaussblur33rowfastProgramId, "offset");
            this.mgaussOfPosition = getLocation(this.mgaussblur33rowfastProgramId, "aPosition");
            this.mgaussOfTextureCoord = getLocation(this.mgaussblur33rowfastProgramId, "aTextureCoord");
            this.mfeaturek3mrtProgramId = ShaderUtils.createProgram(featurek3_mrt_vsh, featurek3_mrt_fsh);
            GLES20.glUseProgram(this.mfeaturek3mrtProgramId);
            this.mfeaturek3OfuTexture = getLocation(this.mfeaturek3mrtProgramId, "uTexture");
            this.mfeaturek3OfyTexture = getLocation(this.mfeaturek3mrtProgramId, "yTexture");
            this.mfeaturek3OfuFilterTex = getLocation(this.mfeaturek3mrtProgramId, "uFilterTex");
            this.mfeaturek3Ofstart = getLocation(this.mfeaturek3mrtProgramId, "start");
            this.mfeaturek3Ofend = getLocation(this.mfeaturek3mrtProgramId, "end");
            this.mfeaturek3OfsharpFactor = getLocation(this.mfeaturek3mrtProgramId, "sharpFactor");
            this.mfeaturek3OfPosition = getLocation(this.mgaussblur33rowfastProgramId, "aPosition");
            this.mfsrRCASoptProgramId = ShaderUtils.createProgram(fsrRCAS_opt_vsh, fsrRCAS_opt_fsh);
            GLES20.glUseProgram(this.mfsrRCASoptProgramId);
            this.mfsrRCASoptOfuTexture = getLocation(this.mfsrRCASoptProgramId, "uTexture");
            this.mfsrRCASoptOfuvoff = getLocation(this.mfsrRCASoptProgramId, "uvoff");
            this.mfsrRCASoptOfsharpFactor = getLocation(this.mfsrRCASoptProgramId, "sharpFactor");
            this.mFsrRCASOfPosition = getLocation(this.mfsrRCASoptProgramId, "aPosition");
            this.mFsrRCASOfTextureCoord = getLocation(this.mfsrRCASoptProgramId, "aTextureCoord");
            GLUtils.checkError("mFsrRCASOfTextureCoord over");
            this.myuv2rgbProgramId = ShaderUtils.createProgram(yuv2rgb_vsh, yuv2rgb_fsh);
            GLES20.glUseProgram(this.myuv2rgbProgramId);
            this.myuv2rgbOfInPos = getLocation(this.myuv2rgbProgramId, "in_pos");
            this.myuv2rgbOfInTc = getLocation(this.myuv2rgbProgramId, "in_tc");
            this.myuv2rgbOfTex = getLocation(this.myuv2rgbProgramId, "tex");
            this.myuv2rgbOfTexY = getLocation(this.myuv2rgbProgramId, "tex_y");
            this.mrgb2yProgramId = ShaderUtils.createProgram(rgb2y_vsh, rgb2y_fsh);
            GLES20.glUseProgram(this.mrgb2yProgramId);
            this.mrgb2yOfInPos = getLocation(this.mrgb2yProgramId, "in_pos");
            this.mrgb2yOfInTc = getLocation(this.mrgb2yProgramId, "in_tc");
            this.mrgb2yOfTex = getLocation(this.mrgb2yProgramId, "tex");
            // One FBO per pass; each handle method binds its own FBO to the texture it renders
            // into.
            this.mgradxyFBO = new FBO();
            this.mgaussFBO = new FBO();
            this.mFeatureK3FBO = new FBO();
            this.mFsrRCASFBO = new FBO();
            this.mRgbToYFBO = new FBO();
            this.mYUVToRGBFBO = new FBO();
            GLUtils.checkError("when init over");
            return true;
        }
    }

    @Override
    EffectTexture process(VideoSurfaceTexture inputTexture, EffectTexture effectTexture) {
        // inputTexture supplies only the frame size and the released check; the pixels come from
        // effectTexture. A released input returns null without drawing anything.
        if(!inputTexture.isReleased()){
            long startTime = System.currentTimeMillis();
            // Luma of the input frame; when isOpen is set, it is replaced by the sharpened luma.
            EffectTexture y = this.handleRGBAToY(inputTexture, effectTexture);
            GLUtils.checkError("handleRGBAToY");
            if(isOpen){
                // Stage order is fixed by data flow: the gradients need y, the classes need the
                // gradients, the filter needs the classes and y, and the cross sharpen needs the
                // filter output.
                EffectTexture gradxy = this.handleGradxy(inputTexture, y);
                GLUtils.checkError("handleGradxy");
                EffectTexture gauss = this.handleGauss(inputTexture, gradxy);
                GLUtils.checkError("handleGauss");
                EffectTexture featurek3 = this.handleFeatureK3(inputTexture, gauss, y);
                GLUtils.checkError("handleFeatureK3");
                y = this.handleFsrRCAS(inputTexture, featurek3);
                GLUtils.checkError("handleFsrRCAS");
            }
            // effectTexture supplies the chroma here, so it must still hold the input frame; the
            // earlier passes only read from it.
            EffectTexture effectTexture1 = this.handleYUVToRGBA(inputTexture, y, effectTexture);
            GLUtils.checkError("handleYUVToRGBA");
            BBKLog.d(TAG, "rsr process end, cost:" + (System.currentTimeMillis() - startTime) + " ms");
            return effectTexture1;
        }else{
            BBKLog.w(TAG, "texture is released");
            return null;
        }
    }

    @Override
    void release() {
        // Guards against a second release deleting the same GL objects again.
        if (this.isRelease) {
            return;
        }

        this.isRelease = true;
        if (this.mTexturePoolManager != null) {
            this.mTexturePoolManager.release();
        }

        // Passes all six programs and all six FBOs that init created.
        ShaderUtils.releasePrograms(this.mrgb2yProgramId, this.myuv2rgbProgramId, this.mgradxy1mrtProgramId, this.mgaussblur33rowfastProgramId, this.mfeaturek3mrtProgramId, this.mfsrRCASoptProgramId);
        ShaderUtils.releaseFBOs(this.mgradxyFBO, this.mgaussFBO, this.mFeatureK3FBO, this.mFsrRCASFBO, this.mRgbToYFBO, this.mYUVToRGBFBO);
    }

    @Override
    public int getInputTextureType() {
        // 3553 is GL_TEXTURE_2D: the input must be a plain 2D texture, matching the sampler2D that
        // rgb2y_fsh reads.
        return 3553;
    }

    // Reads the space-separated filter weights from the asset into the filter texture.
    private boolean loadModel() {
        try {
            // Only the first line is read, and it is split on single spaces. A doubled space
            // yields an empty token that Float.valueOf rejects, and an empty asset makes readLine
            // return null; both throw and end in false.
            String[] values = new BufferedReader(new InputStreamReader(PlayContext.getAppCtx().getAssets().open("model_resource"))).readLine().split(" ");
            // Four bytes per weight, in little-endian order.
            ByteBuffer filterBuffer = ByteBuffer.allocate(values.length * 4).order(ByteOrder.LITTLE_ENDIAN);
            for (String value : values) {
                filterBuffer.putFloat(Float.valueOf(value.trim()).floatValue());
            }

            ((Buffer) filterBuffer).rewind();
            // Lays the weights out as a texture 3 texels wide and 216 high, one row per class
            // index that gaussblur33rowfast_fsh can produce.
            this.modelTexture = EffectTextureProvider.createTexture2Ds(3, 216, filterBuffer);
            return true;
        } catch (Exception e) {
            // Any failure, from a missing asset to a malformed number, is reported only as false,
            // which makes init fail.
            return false;
        }
    }
}

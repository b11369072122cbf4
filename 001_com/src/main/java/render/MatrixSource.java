/*
 * Updatable source of matrix, inverse matrix, rotation and scale arrays, each declared non-null.
 */
package render;

import androidx.annotation.NonNull;

/** Matrix rendering parameters.
 */
public interface MatrixSource extends Updatable {

  @NonNull
  float[] getMatrix();

  @NonNull
  float[] getInverseMatrix();

  @NonNull
  float[] getRotation();

  @NonNull
  float[] getScale();

}

package type.descriptor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A primitive type's descriptor is its one letter. */
public class TypeDescriptorTest {

    @Test
    public void primitiveDescriptorIsOneLetter() {
        assertEquals("I", TypeDescriptor.getType("I").getDescriptor());
    }
}

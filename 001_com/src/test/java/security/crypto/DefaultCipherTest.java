package security.crypto;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** When the key service cannot encrypt, no plain text comes back as if it were encrypted. */
@RunWith(RobolectricTestRunner.class)
public class DefaultCipherTest {

    @Test
    public void failedEncryptGivesNoPlainText() {
        assertNull(new DefaultCipher(RuntimeEnvironment.getApplication()).encrypt("flight 42"));
    }
}

package mockcard

/**
 * Sorts the card types that the test kit's mock broadcast (JoviMockBroadCastReceiver) posts as
 * LabelValuePair keys. Keys follow the "<card>_card" form the recommend-card mocks use; the quick
 * service card's mocks carry its built-in name "quick_service".
 */
object MockCardTypeUtils {
    private const val CYDAVIA_MOCK_TYPE = "quick_service_card"

    fun isCydaViaType(mockCardType: String): Boolean = mockCardType == CYDAVIA_MOCK_TYPE
}

package card.itemtype

/**
 * エンティティのアイテムタイプを提供します。
 */
interface ItemTypeProvider {
    /**
     * このデータのアイテムタイプを返します。
     */
    fun getItemType(): Int
}

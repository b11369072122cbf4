package com.vivo.hiboard.news.newspreference

/**
 * One news preference in the choose list: its title, its row type (1 is a group header, 0 a
 * selectable chip) and whether the user has picked it.
 */
class NewsPrefBean(val title: String, val type: Int) {
    var isSelected: Boolean = false
}

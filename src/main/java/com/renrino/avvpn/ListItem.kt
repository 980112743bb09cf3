package com.renrino.avvpn

interface ListItem {
    /**
     * View types for creating ViewHolders
     */
    enum class ViewType(val value: Int) {
        TITLE(0), LIST(1);

        companion object {
            /**
             * Map a value to its view type, defaulting to LIST
             */
            fun fromValue(value: Int): ViewType {
                // Unknown values, such as a stale or corrupt view type, map to LIST instead of
                // throwing.
                for (type in values()) if (type.value == value) return type
                return LIST
            }
        }
    }
}

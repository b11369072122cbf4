/*
 * Declares a single operation that parses a configuration file given by its path.
 */
package com.vivo.mirafen.demo

interface ConfigParser2 {
    fun parse(filePath: String?)
}

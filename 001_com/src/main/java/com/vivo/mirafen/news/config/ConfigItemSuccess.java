/*
 * Empty event posted once a fetched global config has been applied.
 */
package com.vivo.mirafen.news.config;

public class ConfigItemSuccess {
}

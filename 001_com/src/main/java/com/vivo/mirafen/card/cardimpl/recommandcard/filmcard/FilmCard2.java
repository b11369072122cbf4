/*
 * Declares an empty final class with no fields or methods.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.filmcard;

public final class FilmCard2 {
}

/*
 * Declares an empty Serializable article type that has no fields or methods.
 */
package com.eldero.android.product.component.article;

import java.io.Serializable;

public class ArticleData implements Serializable {
}

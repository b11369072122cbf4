package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

/**
 * @Classname AuthorStatementDTO
 * @Description 创作者声明
 */
@Keep
public class AuthorStatementDTO {
    /**
     * 创作者声明
     */
    public String authorStatement;
    /**
     * 描述
     */
    public String desc;
}

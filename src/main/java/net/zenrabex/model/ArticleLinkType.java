/*
 * Maps a one-letter link code to an article link kind; getArticleLinkType walks every constant
 * comparing codes and falls back to OTHER for any unmatched code, including null, so it never
 * throws.
 */
package net.zenrabex.model;

/**
 * 記事リンク種類.
 */
public enum ArticleLinkType {
    PLAYER("P"),     // 選手
    HEADLINE("H"),   // ヘッドライン
    IMAGE("I"),      // 画像
    OTHER("O");      // その他

    private String code;

    private ArticleLinkType(String code) {
        this.code = code;
    }

    public static ArticleLinkType getArticleLinkType(String code) {
        for (ArticleLinkType articleLinkType : ArticleLinkType.values()) {
            if (articleLinkType.getCode().equals(code)) {
                return articleLinkType;
            }
        }
        return ArticleLinkType.OTHER;
    }

    public String getCode() {
        return code;
    }
}

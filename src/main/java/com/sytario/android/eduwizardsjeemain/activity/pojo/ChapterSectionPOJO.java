package com.sytario.android.eduwizardsjeemain.activity.pojo;

/**
 * Element type of a list the screens declare; no member of it is used.
 */
public class ChapterSectionPOJO {
}

/*
 * Lists the annotation tool modes, from shapes and text to erasing and pointers; AnnotationConfig
 * holds the current one, starting and resetting to None.
 */
package com.belrazo.binder.ui.annotation.model;

public enum AnnotationTool {
    None,
    Select,
    Write,
    Points,
    Line,
    Rect,
    FilledRect,
    RoundRect,
    FilledRoundRect,
    Ellipse,
    FilledEllipse,
    ArrowLine,
    DBArrowLine,
    Highlight,
    Text,
    Image,
    Signature,
    VoiceTag,
    TextTag,
    AudioBubble,
    Eraser,
    Cut,
    LaserPointer,
    UserPointer,
    Sign,
    GroupType,
}

package com.elnoren.mobile.chat.bean;

/** An expression (sticker) of the expression panel; the panel here offers only smileys. */
public class ExpressionInfo {
}

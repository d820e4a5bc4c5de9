package ui;

/**
 * Frame marker type
 */
public class Frame extends q0.c_2 {
}

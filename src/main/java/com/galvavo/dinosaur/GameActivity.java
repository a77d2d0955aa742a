/*
 * An empty subclass; all of its behaviour comes from BaseActivity.
 */
package com.galvavo.dinosaur;

public class GameActivity extends BaseActivity {
}

package base

import androidx.appcompat.app.AppCompatActivity

/** A plain activity: no app bar, transitions or loading panel. */
open class SimpleActivity : AppCompatActivity()

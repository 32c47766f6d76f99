// Stand-in for androidx.core's FontRequest as R8 names it (the provider query).
package com.google.android.material.datepicker

class d_2(val query: String)

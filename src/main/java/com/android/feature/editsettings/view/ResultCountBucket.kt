/*
 * Maps result counts to display labels, each bucket pairing its label with the inclusive range of
 * counts it covers.
 */
package com.android.feature.editsettings.view

enum class ResultCountBucket(
  val label: String,
  val range: IntRange,
) {

  ONE_THOUSAND("1000+", 1000..1999),
  TWO_THOUSAND("2000+", 2000..2999),
  THREE_THOUSAND("3000+", 3000..3999),
  FOUR_THOUSAND("4000+", 4000..4999),
  FIVE_THOUSAND("5000+", 5000..5999),
  SEVEN_THOUSAND("7000+", 7000..7999),
  EIGHT_THOUSAND("8000+", 8000..999999)
}

/*
 * Custom row view showing one scale status indicator: a label and, except for RANGE, an icon, with
 * kind and starting on/off state taken from the InfoItem XML attributes. The constructor inflates
 * view_info_item, sets the label key and inactive icon for the type, then passes the initial
 * status to applyState. After that, applyState is the only update path. It swaps the icon between
 * active and inactive drawables, colours the label accent or primary, and for RANGE puts the given
 * text in front of the label.
 */
package com.android.feature.scaleconnection.view.scaleControl

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.core.resources.theme.R
import com.android.core.view.base.VocabularyTextView

@Suppress("PrivatePropertyName", "LateinitUsage")
class InfoItem : LinearLayout {

    /**
     * Set once in the constructor from the type attribute, and applyState branches on it.
     */
    var mType: InfoType
    /**
     * Holds only the status read from XML, because applyState never writes it back.
     */
    var mStatus: Boolean
    /**
     * Original RANGE label text, cached on the first applyState call with a non-null apds so that
     * later prefixes replace earlier ones instead of piling up.
     */
    private var mRangeLabel: CharSequence? = null

    /**
     * Each value matches the integer given by the type XML attribute. fromValue maps it back and
     * returns null for any other number.
     */
    enum class InfoType(val value: Int) {
        RANGE(1),
        MOTION(2),
        OVRCAP(3),
        LO_BAT(4);

        companion object {
            infix fun fromValue(value: Int): InfoType? =
                values().firstOrNull { it.value == value }
        }

    }

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {


        inflate(this.context, R.layout.view_info_item, this)

        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.InfoItem)

        // A missing type attribute yields -1, which matches no entry, so !! throws and the view
        // cannot be built. Every layout using InfoItem must set type to a value from 1 to 4.
        mType = InfoType.fromValue(
            styledAttributes.getInteger(
                R.styleable.InfoItem_type,
                -1
            )
        )!!
        mStatus = styledAttributes.getBoolean(R.styleable.InfoItem_status, false)

        when (mType) {

            InfoType.RANGE -> {
                findViewById<VocabularyTextView>(R.id.label_tv).run {

                    this.loadVocabulary(null, "scale_info_range")

                }
                findViewById<ImageView>(R.id.icon).run {

                    // RANGE shows text only, so its icon is taken out of the layout space.
                    this.visibility = View.GONE

                }
            }
            InfoType.MOTION -> {
                findViewById<VocabularyTextView>(R.id.label_tv).run {

                    this.loadVocabulary(null, "scale_info_motion")

                }
                findViewById<ImageView>(R.id.icon).run {

                    this.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_motion_inactive))

                }
            }
            InfoType.OVRCAP -> {
                findViewById<VocabularyTextView>(R.id.label_tv).run {

                    this.loadVocabulary(null, "scale_info_ovrcap")

                }
                findViewById<ImageView>(R.id.icon).run {

                    this.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_ovrcap_inactive))

                }
            }
            InfoType.LO_BAT -> {
                findViewById<VocabularyTextView>(R.id.label_tv).run {

                    this.loadVocabulary(null, "scale_info_lo_batt")

                }
                findViewById<ImageView>(R.id.icon).run {

                    this.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_lo_bat_inactive))

                }
            }
        }

        // The icons set above start inactive, and this call switches them to active when the XML
        // status is true. It also sets the label colour in either case, and with apds null the
        // RANGE label text stays unchanged.
        applyState(mStatus)
    }

    // For RANGE the given text is put in front of the label; other types switch their icon
    fun applyState(status: Boolean, apds: String? = null) {

        when (mType) {
            InfoType.RANGE -> findViewById<VocabularyTextView>(R.id.label_tv).run {

                // Example: label "m" with apds "12 " gives "12 m", and a later call with "15 "
                // gives "15 m", not "15 12 m", because the cached label is reused.
                if (apds != null) {
                    if (mRangeLabel == null) mRangeLabel = this.text
                    this.text = apds + mRangeLabel
                }

            }
            InfoType.MOTION -> {

                if (status) findViewById<ImageView>(R.id.icon).run {

                    this.setImageDrawable(ContextCompat.getDrawable(this@InfoItem.context, R.drawable.ic_motion_active))

                }
                else findViewById<ImageView>(R.id.icon).run {

                    this.setImageDrawable(ContextCompat.getDrawable(this@InfoItem.context, R.drawable.ic_motion_inactive))

                }

            }
            InfoType.OVRCAP -> {

                if (status) findViewById<ImageView>(R.id.icon).run {

                    this.setImageDrawable(ContextCompat.getDrawable(this@InfoItem.context, R.drawable.ic_ovrcap_active))

                }
                else findViewById<ImageView>(R.id.icon).run {
                    this.setImageDrawable(ContextCompat.getDrawable(this@InfoItem.context, R.drawable.ic_ovrcap_inactive))

                }

            }
            InfoType.LO_BAT -> {

                if (status) findViewById<ImageView>(R.id.icon).run {

                    this.setImageDrawable(ContextCompat.getDrawable(this@InfoItem.context, R.drawable.ic_lo_bat_active))

                }
                else findViewById<ImageView>(R.id.icon).run {

                    this.setImageDrawable(ContextCompat.getDrawable(this@InfoItem.context, R.drawable.ic_lo_bat_inactive))
                }
            }
        }

        // The colour change applies to every type, and for RANGE it is the only effect of status.
        if (status)
            this@InfoItem.findViewById<VocabularyTextView>(R.id.label_tv).run {
                this.setTextColor(ContextCompat.getColor(this@InfoItem.context, R.color.accent))
            }
        else
            this@InfoItem.findViewById<VocabularyTextView>(R.id.label_tv).run {
                this.setTextColor(ContextCompat.getColor(this@InfoItem.context, R.color.primary))
            }
    }
}

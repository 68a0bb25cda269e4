/*
 * Shows a list of countries as cards that display either the flag or the emblem and flip between
 * them on a tap. Each bind loads both images with Picasso, sets the visible one from
 * country.isFlag and loads fresh flip animators. A tap on the card runs the flip and toggles
 * isFlag on the Country object in the list, so the face shown is kept when the row is bound again.
 * A tap on the name passes the country to the callback instead.
 */
package com.ixnenor.countries.adapters

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixnenor.countries.MyApplication
import com.ixnenor.countries.R
import com.ixnenor.countries.databinding.CountryLayoutBinding
import com.ixnenor.countries.utils.Country
import com.squareup.picasso.Picasso
import java.util.ArrayList

class ContentAdapter(
    private val countries: ArrayList<Country>,
    private val callback: (Country) -> Unit
) : RecyclerView.Adapter<ContentAdapter.ViewHolder>() {

    class ViewHolder(
        private val binding: CountryLayoutBinding,
        private val callback: (Country) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Screen density, used to scale the camera distance; at density 2.0 the distance set below
         * is 16000.
         */
        private val scale = MyApplication.instance.resources.displayMetrics.density

        /**
         * Loaded anew in each fillView call; setTarget is called before every flip, so the
         * animators follow whichever face is showing.
         */
        private lateinit var frontAnim: AnimatorSet
        private lateinit var backAnim: AnimatorSet

        @SuppressLint("ClickableViewAccessibility")
        fun fillView(country: Country) {

            Picasso.get()
                .load(country.flag)
                .into(binding.countryImageFlag)

            Picasso.get()
                .load(country.emblem)
                .into(binding.countryImageEmblem)

            binding.countryText.setText(country.name)

            binding.countryText.setOnClickListener {
                callback(country)
            }

            // A larger camera distance keeps the 3D flip from distorting the image near its edges.
            binding.countryImageFlag.cameraDistance = 8000 * scale
            binding.countryImageEmblem.cameraDistance = 8000 * scale

            if (country.isFlag) {
                binding.countryImageFlag.alpha = 1.0f
                binding.countryImageEmblem.alpha = 0.0f
            }
            else {
                binding.countryImageFlag.alpha = 0.0f
                binding.countryImageEmblem.alpha = 1.0f
            }

            frontAnim =
                AnimatorInflater.loadAnimator(
                    MyApplication.instance,
                    R.animator.front_animator
                ) as AnimatorSet
            backAnim =
                AnimatorInflater.loadAnimator(
                    MyApplication.instance,
                    R.animator.back_animator
                ) as AnimatorSet

            // The face now shown gets frontAnim and the hidden one gets backAnim. isFlag is then
            // toggled, so the next tap flips back the other way.
            itemView.setOnClickListener {

                if (country.isFlag) {
                    frontAnim.setTarget(binding.countryImageFlag)
                    backAnim.setTarget(binding.countryImageEmblem)
                }
                else {
                    frontAnim.setTarget(binding.countryImageEmblem)
                    backAnim.setTarget(binding.countryImageFlag)
                }

                frontAnim.start()
                backAnim.start()
                country.isFlag = !country.isFlag

                // The card ignores taps for 1000 ms, so a flip can't be restarted while it is
                // still running.
                it.isEnabled = false

                Handler(Looper.getMainLooper()).postDelayed({
                    it.isEnabled = true
                }, 1000)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(CountryLayoutBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        ), callback)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.fillView(countries[position])
    }

    override fun getItemCount(): Int {
        return countries.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}

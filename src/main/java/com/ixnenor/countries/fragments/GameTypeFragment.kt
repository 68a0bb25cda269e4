/*
 * Shows one quiz question for a game type chosen by number. onCreate reads the number from the
 * arguments and asks the activity-scoped ChooseViewModel to turn it into a guess type and a choose
 * type. onCreateView then sets the title, hides the image or the text view on each side, and fills
 * the rest from model.countries. onResume copies both types into the shared model and then runs
 * the callback. onCreate must run before onCreateView, since the layout choices depend on the
 * fields it sets.
 */
package com.ixnenor.countries.fragments

import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.ixnenor.countries.R
import com.ixnenor.countries.databinding.FragmentGameTypeBinding
import com.ixnenor.countries.utils.ChooseType
import com.ixnenor.countries.utils.ChooseType.*
import com.ixnenor.countries.viewmodels.ChooseViewModel
import java.text.DecimalFormat

/**
 * The callback lives only in this instance and not in the arguments bundle; onResume runs it each
 * time the fragment resumes, and by default it does nothing.
 */
class GameTypeFragment(private val callback: () -> Unit = {}) : Fragment() {

    // The model is scoped to the activity, so every fragment in the same activity shares this one
    // instance. The first access happens in onCreate and needs an attached activity, because
    // requireActivity throws otherwise.
    private val model: ChooseViewModel by lazy {
        ViewModelProvider(requireActivity())[ChooseViewModel::class.java]
    }

    // Объект класса FragmentGameTypeBinding
    private lateinit var binding: FragmentGameTypeBinding

    // Переменные для хранения всех аргументов
    private var number = 0
    // Both types stay null when there are no arguments. In that case every when over them falls to
    // its empty else branch, and no view is hidden or filled.
    private var guess: ChooseType? = null
    private var choose: ChooseType? = null

    // Фабричный метод для создания фрагмента с переданным номером типа игры
    companion object {
        private const val NUMBER = "NUMBER"

        @JvmStatic
        fun newInstance(number: Int, callback:() -> Unit) = GameTypeFragment(callback).apply {
            arguments = Bundle().apply {
                putInt(NUMBER, number)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Инициализация переменных number, guess и choose и вызов метода getChooseType()
        arguments?.let {
            // getInt returns 0 when the key is missing. No title branch matches 0, so the title
            // keeps its text from the layout.
            number = it.getInt(NUMBER)
            // Index 0 of the result is used as the top question type and index 1 as the type of
            // the four answers.
            val chooseType = model.getChooseType(number)

            guess = chooseType[0]
            choose = chooseType[1]
        }
    }

    override fun onResume() {
        super.onResume()

        // Передача guess и choose в модель для дальнейшей работы с ними из других классов
        model.guess = guess
        model.choose = choose

        // The callback runs only after both fields are written, so it can read the updated model.
        callback.invoke()
    }

    // This reads number, guess and choose, so it depends on onCreate having filled them first.
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Инициализация binding объекта
        binding = FragmentGameTypeBinding.inflate(layoutInflater)

        /*
            Установка автоматического размера текста заголовка с типом игры, а также его текста
        */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            // Sizes run from 16 to 30 sp in steps of 2.
            binding.gameTypeLabel.setAutoSizeTextTypeUniformWithConfiguration(16, 30, 2, TypedValue.COMPLEX_UNIT_SP)
        else
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                binding.gameTypeLabel,
                16, 30, 2, TypedValue.COMPLEX_UNIT_SP
            )

        // A number outside 1 to 10 matches no branch and leaves the title unchanged.
        when (number) {
            1 -> binding.gameTypeLabel.text = getString(R.string.one_flag_four_countries)
            2 -> binding.gameTypeLabel.text = getString(R.string.one_country_four_flags)
            3 -> binding.gameTypeLabel.text = getString(R.string.one_emblem_four_countries)
            4 -> binding.gameTypeLabel.text = getString(R.string.one_country_four_emblems)
            5 -> binding.gameTypeLabel.text = getString(R.string.one_country_four_capitals)
            6 -> binding.gameTypeLabel.text = getString(R.string.one_capital_four_countries)
            7 -> binding.gameTypeLabel.text = getString(R.string.one_flag_four_capitals)
            8 -> binding.gameTypeLabel.text = getString(R.string.one_capital_four_flags)
            9 -> binding.gameTypeLabel.text = getString(R.string.one_country_four_populations)
            10 -> binding.gameTypeLabel.text = getString(R.string.one_country_four_areas)
        }

        /*
            Установка автоматического размера текста вопроса
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            // On API 26 and above, the question text scales from 12 to 48 sp in 1 sp steps. Older
            // versions fall back to the support library's default uniform sizes.
            binding.include.gameTextQuestion.setAutoSizeTextTypeUniformWithConfiguration(
                12,
                48,
                1,
                TypedValue.COMPLEX_UNIT_SP
            )
        else
            TextViewCompat.setAutoSizeTextTypeWithDefaults(
                binding.include.gameTextQuestion,
                TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
            )

        // The question area holds both an image and a text view. Image types hide the text, and
        // text types hide the image. INVISIBLE keeps the hidden view's space in the layout, unlike
        // GONE.
        when (guess) {
            FLAG, EMBLEM -> hideGuessText()
            COUNTRY, CAPITAL, POPULATION, AREA -> hideGuessImage()
            else -> {}
        }

        // The same rule applies to the four answers: image types hide the texts, and text types
        // hide the images.
        when (choose) {
            FLAG, EMBLEM -> hideChooseTexts()
            COUNTRY, CAPITAL, POPULATION, AREA -> hideChooseImages()
            else -> {}
        }

        // This fills only the views that match the types, so the hidden ones keep their layout
        // defaults.
        setupQuestion()
        return binding.root
    }

    /*
        Метод для скрытия верхнего ImageView, устанавливая видимость в значение INVISIBLE
    */
    private fun hideGuessImage() {
        binding.include.gameImageQuestion.visibility = View.INVISIBLE
    }

    /*
        Метод для скрытия верхнего TextView, устанавливая видимость в значение INVISIBLE
    */
    private fun hideGuessText() {
        binding.include.gameTextQuestion.visibility = View.INVISIBLE
    }

    /*
        Метод для скрытия нижних ImageView, устанавливая видимость в значение INVISIBLE
    */
    private fun hideChooseImages() {
        // All four answer images are hidden together, because one choose type covers every answer.
        binding.include.gameImage1.visibility = View.INVISIBLE
        binding.include.gameImage2.visibility = View.INVISIBLE
        binding.include.gameImage3.visibility = View.INVISIBLE
        binding.include.gameImage4.visibility = View.INVISIBLE
    }

    /*
        Метод для скрытия нижних TextView, устанавливая видимость в значение INVISIBLE
    */
    private fun hideChooseTexts() {
        // All four answer texts are hidden together, for the same reason.
        binding.include.gameText1.visibility = View.INVISIBLE
        binding.include.gameText2.visibility = View.INVISIBLE
        binding.include.gameText3.visibility = View.INVISIBLE
        binding.include.gameText4.visibility = View.INVISIBLE
    }

    /*
        Метод для отображения как изображений, так и текста на соответствующих кнопках
    */
    private fun setupQuestion() {
        // Формат с разделением разрядов больших чисел
        val formatPopulation = DecimalFormat("###,###")

        // Установка верхних изображений и текста
        when (guess) {
            // model.rand picks the country for the question from the same list the answers use, so
            // the correct answer is answer number rand + 1. For example, rand = 2 puts the right
            // country on the third answer.
            FLAG -> binding.include.gameImageQuestion.setImageResource(model.countries[model.rand].flag)
            EMBLEM -> binding.include.gameImageQuestion.setImageResource(model.countries[model.rand].emblem)
            COUNTRY -> binding.include.gameTextQuestion.text =
                getString(model.countries[model.rand].name)
            CAPITAL -> binding.include.gameTextQuestion.text =
                getString(model.countries[model.rand].capital)
            // DecimalFormat takes its grouping separator from the default locale. With a comma,
            // 1234567 becomes "1,234,567 " followed by the people string.
            POPULATION -> binding.include.gameTextQuestion.text =
                formatPopulation.format(model.countries[model.rand].population) + " " + getString(R.string.people)
            // Area uses the same grouped format as population, followed by a space and the km
            // string.
            AREA -> binding.include.gameTextQuestion.text =
                formatPopulation.format(model.countries[model.rand].area) + " " + getString(R.string.km)
            else -> {}
        }

        // Установка нижних изображений или текста
        when (choose) {
            // The answers always come from indices 0 to 3, so model.countries needs at least four
            // entries. With fewer, these lines throw IndexOutOfBoundsException.
            FLAG -> {
                binding.include.gameImage1.setImageResource(model.countries[0].flag)
                binding.include.gameImage2.setImageResource(model.countries[1].flag)
                binding.include.gameImage3.setImageResource(model.countries[2].flag)
                binding.include.gameImage4.setImageResource(model.countries[3].flag)
            }
            EMBLEM -> {
                binding.include.gameImage1.setImageResource(model.countries[0].emblem)
                binding.include.gameImage2.setImageResource(model.countries[1].emblem)
                binding.include.gameImage3.setImageResource(model.countries[2].emblem)
                binding.include.gameImage4.setImageResource(model.countries[3].emblem)
            }
            COUNTRY -> {
                binding.include.gameText1.text = getString(model.countries[0].name)
                binding.include.gameText2.text = getString(model.countries[1].name)
                binding.include.gameText3.text = getString(model.countries[2].name)
                binding.include.gameText4.text = getString(model.countries[3].name)
            }
            CAPITAL -> {
                binding.include.gameText1.text = getString(model.countries[0].capital)
                binding.include.gameText2.text = getString(model.countries[1].capital)
                binding.include.gameText3.text = getString(model.countries[2].capital)
                binding.include.gameText4.text = getString(model.countries[3].capital)
            }
            POPULATION -> {
                // Population answers put the unit on a second line with "\n", while the question
                // and area answers use a space.
                binding.include.gameText1.text =
                    formatPopulation.format(model.countries[0].population) + "\n" + getString(R.string.people)
                binding.include.gameText2.text =
                    formatPopulation.format(model.countries[1].population) + "\n" + getString(R.string.people)
                binding.include.gameText3.text =
                    formatPopulation.format(model.countries[2].population) + "\n" + getString(R.string.people)
                binding.include.gameText4.text =
                    formatPopulation.format(model.countries[3].population) + "\n" + getString(R.string.people)
            }
            // For example, an area of 17098246 with a comma separator shows as "17,098,246 "
            // followed by the km string.
            AREA -> {
                binding.include.gameText1.text =
                    formatPopulation.format(model.countries[0].area) + " " + getString(R.string.km)
                binding.include.gameText2.text =
                    formatPopulation.format(model.countries[1].area) + " " + getString(R.string.km)
                binding.include.gameText3.text =
                    formatPopulation.format(model.countries[2].area) + " " + getString(R.string.km)
                binding.include.gameText4.text =
                    formatPopulation.format(model.countries[3].area) + " " + getString(R.string.km)
            }
            else -> {}
        }
    }
}

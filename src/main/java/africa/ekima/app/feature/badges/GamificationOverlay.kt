/*
 * Renders two independent dialogs from the view model's state: a badge award dialog whenever a
 * badge is active, and a spin wheel dialog while the spin prompt flag is true. Neither check
 * excludes the other, so both can be composed at once. The wheel dialog animates a Canvas
 * rotation, maps the resting angle back to a prize index, and reports that prize through onWon
 * before it swaps its button for the result text. All outcomes are handed back to view model
 * callbacks and nothing is persisted here.
 */
package africa.ekima.app.feature.badges

import africa.ekima.app.core.designsystem.theme.EkimaSpacing
import africa.ekima.app.core.model.Badge
import africa.ekima.app.core.ui.component.EkimaAsyncImage
import africa.ekima.app.core.ui.component.EkimaButton
import africa.ekima.app.core.ui.component.EkimaDialog
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlin.random.Random
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * Duration of one spin; the dismiss guard and the disabled Spin button both hold for this whole
 * span.
 */
private const val SPIN_DURATION_MS = 4_200

/** Shows the badge award dialog and the spin wheel dialog driven by [GamificationOverlayViewModel]. */
@Composable
fun GamificationOverlay(viewModel: GamificationOverlayViewModel = koinViewModel()) {
  val activeBadge by viewModel.activeBadge.collectAsStateWithLifecycle()
  val isSpinPromptVisible by viewModel.spinPromptVisible.collectAsStateWithLifecycle()

  // A null badge composes no dialog, and a different non-null badge re-renders the same dialog
  // with new content.
  activeBadge?.let { badge ->
    BadgeAwardDialog(
        badge = badge,
        onAccept = viewModel::acceptBadge,
        onDismiss = viewModel::dismissBadge,
    )
  }

  if (isSpinPromptVisible) {
    SpinWheelDialog(onWon = viewModel::submitSpinReward, onDismiss = viewModel::dismissSpinPrompt)
  }
}

@Composable
private fun BadgeAwardDialog(badge: Badge, onAccept: () -> Unit, onDismiss: () -> Unit) {
  EkimaDialog(onDismiss = onDismiss, horizontalAlignment = Alignment.CenterHorizontally) {
    Text("🏅 New Badge!", style = MaterialTheme.typography.titleLarge)
    EkimaAsyncImage(
        model = badge.image,
        contentDescription = badge.name,
        modifier =
            Modifier.size(96.dp)
                .clip(CircleShape)
                .padding(top = EkimaSpacing.base),
        shape = CircleShape,
    )
    Text(
        text = badge.name,
        modifier = Modifier.padding(top = EkimaSpacing.sm),
        style = MaterialTheme.typography.titleMedium,
    )
    // Null, empty or whitespace-only descriptions produce no text row at all.
    badge.description?.takeIf(String::isNotBlank)?.let {
      Text(
          text = it,
          modifier = Modifier.padding(top = EkimaSpacing.xs),
          color = MaterialTheme.colorScheme.onSurfaceVariant,
          style = MaterialTheme.typography.bodyMedium,
      )
    }
    EkimaButton(
        onClick = onAccept,
        modifier = Modifier.fillMaxWidth().padding(top = EkimaSpacing.base),
    ) {
      Text("Accept")
    }
  }
}

@Composable
private fun SpinWheelDialog(onWon: (SpinPrize) -> Unit, onDismiss: () -> Unit) {
  // Rotation is in degrees and is never reset, so each spin's target builds on the current value.
  val rotation = remember { Animatable(0f) }
  var isSpinning by remember { mutableStateOf(false) }
  var wonPrize by remember { mutableStateOf<SpinPrize?>(null) }
  val coroutineScope = rememberCoroutineScope()
  // Each prize gets an equal slice; with 8 prizes, for example, each slice spans 45 degrees.
  val sectionAngle = 360f / SPIN_PRIZES.size

  // Outside taps and back presses are ignored mid-spin, so the coroutine always reaches the point
  // where it reports a prize.
  EkimaDialog(
      onDismiss = { if (!isSpinning) onDismiss() },
      horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Text("🎡 Lucky Learning Wheel", style = MaterialTheme.typography.titleLarge)
    Box(
        modifier = Modifier.size(240.dp).padding(vertical = EkimaSpacing.base),
        contentAlignment = Alignment.TopCenter,
    ) {
      // The whole drawing is rotated, and minDimension keeps the wheel circular and centred even
      // if the canvas is not square.
      Canvas(modifier = Modifier.size(220.dp).rotate(rotation.value)) {
        val diameter = size.minDimension
        val topLeft = Offset((size.width - diameter) / 2, (size.height - diameter) / 2)
        // Compose measures arcs clockwise from 3 o'clock, so subtracting 90 makes slice 0 start at
        // 12 o'clock and the later slices follow clockwise.
        SPIN_PRIZES.forEachIndexed { index, prize ->
          drawArc(
              color = prize.color,
              startAngle = index * sectionAngle - 90f,
              sweepAngle = sectionAngle,
              useCenter = true,
              topLeft = topLeft,
              size = Size(diameter, diameter),
          )
        }
      }
      // The pointer is outside the rotated Canvas, so it stays fixed at the top centre.
      Text("▼", color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleLarge)
    }

    val finishedPrize = wonPrize
    if (finishedPrize == null) {
      EkimaButton(
          onClick = {
            isSpinning = true
            coroutineScope.launch {
              // Between 4 and 8 full turns plus a random landing angle are added to the current
              // value, so the wheel always moves forward.
              val spins = Random.nextFloat() * 4f + 4f
              val finalAngle = Random.nextFloat() * 360f
              val target = rotation.value + spins * 360f + finalAngle
              rotation.animateTo(
                  target,
                  tween(SPIN_DURATION_MS, easing = CubicBezierEasing(0.23f, 1f, 0.32f, 1f)),
              )
              // The pointer sits at the top, so the winning section is the one rotated under it.
              val winningIndex =
                  ((360f - (target % 360f)).mod(360f) / sectionAngle)
                      .toInt()
                      .coerceIn(0, SPIN_PRIZES.lastIndex)
              // A slice starting at angle a sits under the pointer when a plus the rotation is a
              // multiple of 360. With target % 360 = 100 and 45 degree slices, 260 / 45 = 5.77,
              // which gives index 5. A remainder of 0 becomes 360, mod turns that back into 0 for
              // index 0, and coerceIn keeps float rounding inside the list.
              val prize = SPIN_PRIZES[winningIndex]
              // Setting wonPrize switches the dialog to the result view, so onWon fires once for
              // each dialog.
              wonPrize = prize
              onWon(prize)
              // Cleared last, which re-enables outside dismissal only after the prize has been
              // reported.
              isSpinning = false
            }
          },
          enabled = !isSpinning,
          modifier = Modifier.fillMaxWidth(),
      ) {
        Text(if (isSpinning) "Spinning..." else "Spin")
      }
    } else {
      Text(
          "🎉 Congrats! You won: ${finishedPrize.volume} ${finishedPrize.name}",
          modifier = Modifier.padding(bottom = EkimaSpacing.sm),
          style = MaterialTheme.typography.titleMedium,
      )
      // Close calls onDismiss directly; by the time this shows, isSpinning is already false.
      EkimaButton(onClick = onDismiss, modifier = Modifier.fillMaxWidth()) {
        Text("Close")
      }
    }
  }
}

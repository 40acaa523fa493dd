package layout.solver;

import java.util.ArrayList;

import q.a_2;
import q.d_2;
import q.e_2;
import q.f_2;
import q.h_2;
import q.i_2;
import q.k_2;
import q.m_2;

/**
 * Measures a root container's children through its MeasurerCallback. Solver passes are then rerun
 * while match-constraint sizes keep changing, with at most two extra passes.
 */
public class ConstraintMeasurer {
	public final ArrayList<q.e_2> matchConstraintWidgets = new ArrayList<>();
	public f_2 layoutWidget;
	/**
	 * One MeasureState is shared by all widgets, so its fields are overwritten on every
	 * measureWidget call.
	 */
	public MeasureState measureState = new MeasureState();

	public static class MeasureState {
		/** Strategy used when measuring the match constraint widgets */
		public static int MODE_EXACTLY = 1;
		/** Strategy used in the second additional pass */
		public static int MODE_AT_MOST = 2;

		/**
		 * measureWidget resets pass to this value on exit, and measureChildren measures with it.
		 */
		public static int MODE_UNSPECIFIED = 0;

		/** Horizontal dimension behaviour */
		public e_2.b_2 horizontalBehavior;
		/** Vertical dimension behaviour */
		public e_2.b_2 verticalBehavior;
		/** The horizontal dimension defined for the widget */
		public int width;
		/** The vertical dimension defined for the widget */
		public int height;
		/** The results of the measure will be stored in this variable */
		public int measuredWidth;
		/** The results of the measure will be stored in this variable */
		public int measuredHeight;
		/** The results of the measure of the baseline will be stored in this variable */
		public int measuredBaseline;
		/** Whether the measured widget has a baseline */
		public boolean measuredHasBaseline;
		/** Indicate if the measure needs a new pass (some dimension changed) */
		public boolean needsRemeasure = false;
		/** Measurement strategy in use */
		public int pass;
	}

	/** Interface to
	 * wrap the contained widgets, basically work as a helper, to allow measuring
	 * the hierarchy without accessing directly the widgets
	 */
	public interface MeasurerCallback {
		/**
		 * ask to measure the given widget, and take the MeasureInput parameters for its constraints.
		 * The measure results have to be put in the measure object
		 *
		 * @param widget the widget to measure
		 * @param measure the measure container
		 */
		void measure(e_2 widget, MeasureState measure);

		/**
		 * Called once all children have been measured.
		 */
		void beginPass();
	}
	
	/**
     * Solve dimension of the widgets
     *
     * @param func     the callback object to measure the widgets
     * @param widget   the widget to measure
     * @param measureStrategy   int measure strategy used (may be {@link MeasureState#MODE_EXACTLY} or
     * {@link MeasureState#MODE_AT_MOST}
     * @return true if all constraints have been properly measured, false if a second pass is
     * needed.
     */
	public final boolean measureWidget(MeasurerCallback func, e_2 widget, int measureStrategy) {
		// create the measurer object
		MeasureState measure = measureState;
		// Only the inputs are reset here. The measured outputs keep the previous widget's values
		// until the callback writes them.
		measure.horizontalBehavior = widget.C();
		measure.verticalBehavior = widget.V();
		measure.width = widget.Y();
		measure.height = widget.z();
		measure.needsRemeasure = false;
		measure.pass = measureStrategy;

		// deduce match constraints
		boolean horizontalMatchConstraintsDimension =
				measure.horizontalBehavior == e_2.b_2.MATCH_CONSTRAINT;
		boolean verticalMatchConstraintsDimension =
				measure.verticalBehavior == e_2.b_2.MATCH_CONSTRAINT;
		boolean horizontalUseRatio = horizontalMatchConstraintsDimension
				&& widget.f0 > 0;
		boolean verticalUseRatio = verticalMatchConstraintsDimension
				&& widget.f0 > 0;

		// from now, we can combine match constraints and ratio.
		if (horizontalUseRatio && widget.y[0] == 4) {
			measure.horizontalBehavior = e_2.b_2.FIXED;
		}
		if (verticalUseRatio && widget.y[1] == 4) {
			measure.verticalBehavior = e_2.b_2.FIXED;
		}

		// The callback has to fill in the measured size and baseline, because they are copied onto
		// the widget right after.
		func.measure(widget, measure);
		// apply results
		widget.n1(measure.measuredWidth);
		widget.O0(measure.measuredHeight);
		widget.N0(measure.measuredHasBaseline);
		widget.D0(measure.measuredBaseline);

		measure.pass = MeasureState.MODE_UNSPECIFIED;

		// Returns true when the callback asked for another pass. Callers OR this into
		// needSolverPass.
		return measure.needsRemeasure;
	}

	/**
     * Initialize the solver with the root container
     * @param layoutWidget the root container
     */
	public ConstraintMeasurer(f_2 layoutWidget) {
		this.layoutWidget = layoutWidget;
	}
	
	/**
     * Measure the widgets, using direct position if there is no dependencies between children
     * @param layout    the root container
     */
	public final void measureChildren(f_2 layout) {

		final int count = layout.U0.size();

		boolean allSolved = layout.X1(64);
		MeasurerCallback measurer = layout.M1();

		// Widgets of type h_2 or a_2, those with n0(), and, when X1(64) holds, those whose e and f
		// both report e.j are not measured here.
		for (int i = 0; i < count; i++) {
			e_2 child = layout.U0.get(i);
			if (child instanceof h_2) {
				continue;
			}
			if (child instanceof a_2) {
				continue;
			}
			if (child.n0()) {
				continue;
			}
			if (allSolved) {
				r.p_2 left = child.e;
				r.p_2 right = child.f;
				if (left != null && right != null) {
					if (left.e.j && right.e.j) {
						continue;
					}
				}
			}

			// precompute dimensions behaviour
			final e_2.b_2 horizontalBehavior = child.w(0);
			final e_2.b_2 verticalBehavior = child.w(1);

			boolean skip = false;
			// A child with both sides match-constraint is skipped unless w or x is 1.
			if (horizontalBehavior == e_2.b_2.MATCH_CONSTRAINT
					&& child.w != 1
					&& verticalBehavior == e_2.b_2.MATCH_CONSTRAINT
					&& child.x != 1
			) {
				skip = true;
			}

			// The checks below apply only when X1(1) holds and the child is not an m_2.
			if (!skip && layout.X1(1)
					&& !(child instanceof m_2)) {
				if (horizontalBehavior == e_2.b_2.MATCH_CONSTRAINT
						&& child.w == 0
						&& verticalBehavior != e_2.b_2.MATCH_CONSTRAINT) {
					if (!child.k0()) {
						skip = true;
					}
				}
				if (verticalBehavior == e_2.b_2.MATCH_CONSTRAINT
						&& child.x == 0
						&& horizontalBehavior != e_2.b_2.MATCH_CONSTRAINT) {
					if (!child.k0()) {
						skip = true;
					}
				}

				// Any match-constraint side combined with f0 > 0 is skipped, whatever w and x are.
				if ((horizontalBehavior == e_2.b_2.MATCH_CONSTRAINT
						|| verticalBehavior == e_2.b_2.MATCH_CONSTRAINT)
						&& child.f0 > 0) {
					skip = true;
				}
			}
			if (skip) {
				continue;
			}

			// we still need to retrieve dimension, solve it and apply the results
			measureWidget(measurer, child, MeasureState.MODE_UNSPECIFIED);
		}
		// Runs once even when every child was skipped.
		measurer.beginPass();
	}

	/**
	 * Utility method to abstract running a pass and setting the name of the pass.
	 *
	 * @param layout        the layout to run the pass on
	 * @param constraintsType the name of the pass (for debug purpose)
	 */
	public final void runPass(f_2 layout, String constraintsType, int pass, int startWidth, int startHeight) {
		// Order matters here: the K() and J() values are set to 0, the start size is applied, and
		// only then are the saved values put back.
		int minWidth = layout.K();
		int minHeight = layout.J();
		layout.d1(0);
		layout.c1(0);
		layout.n1(startWidth);
		layout.O0(startHeight);
		layout.d1(minWidth);
		layout.c1(minHeight);

		// The pass runs on layoutWidget, the container given to the constructor, not on the layout
		// argument.
		layoutWidget.b2(pass);
		layoutWidget.v1();
	}

	/**
	 * Entry point to measure the layout. It configures the first optimizer, then initiates
	 * a first pass, then additional passes if needed to meet constraints
	 *
	 * @param layout  the layout to measure
	 * @param optimizationLevel level of optimization to apply
	 * @param paddingX the horizontal padding of the layout
	 * @param paddingY the vertical padding of the layout
	 * @param widthMode horizontal layout measure spec
	 * @param widthSize horizontal layout size
	 * @param heightMode vertical layout measure spec
	 * @param heightSize vertical layout size
	 * @param lastMeasureWidth previously measured widget w/h
	 *
	 * @return always 0
	 */
	public long measure(f_2 layout, int optimizationLevel, int paddingX,
						int paddingY, int widthMode, int widthSize,
						int heightMode, int heightSize, int lastMeasureWidth,
						int lastMeasureHeight) {

		// The size on entry becomes the start size that every runPass applies before solving.
		int startingWidth = 0;
		int startingHeight = 0;
		final MeasurerCallback measurer = layout.M1();

		int childCount = layout.U0.size();

		startingWidth = layout.Y();
		startingHeight = layout.z();
		// optimizeWrap is true when k_2.b accepts 128. optimize is true when either 128 or 64 is
		// accepted.
		boolean optimizeWrap = k_2.b(optimizationLevel, 128);
		boolean optimize = optimizeWrap || k_2.b(optimizationLevel, 64);

		// check whether every child allows the direct resolution
		if (optimize) {
			for (int i = 0; i < childCount; i++) {
				e_2 widget = layout.U0.get(i);
				e_2.b_2 horizontalBehavior = widget.C();
				e_2.b_2 verticalBehavior = widget.V();
				boolean horizontalDimensionKnown = horizontalBehavior ==
						e_2.b_2.MATCH_CONSTRAINT;
				boolean verticalDimensionKnown = verticalBehavior ==
						e_2.b_2.MATCH_CONSTRAINT;
				boolean useRatio = horizontalDimensionKnown && verticalDimensionKnown && widget.x() > 0;
				// Only m_2, k0() and m0() decide the outcome here; the useRatio terms add no case.
				if (widget.k0() && useRatio
						|| widget.m0() && useRatio
						|| widget instanceof m_2
						|| widget.k0()
						|| widget.m0()) {
					optimize = false;
					break;
				}
			}
		}

		if (optimize) {
			boolean ignored = n.d_2.r;
		}

		// 1073741824 is the exact measure spec mode
		optimize &= widthMode == 1073741824 && heightMode == 1073741824
				|| optimizeWrap;

		// From here, optimize holds only if both modes are exact or optimizeWrap is set, since &&
		// binds before ||.
		boolean solved = false;
		boolean everythingIn = false;
		if (optimize) {
			// Each exact axis is capped at widthSize or heightSize, and Q1 is called after every
			// change.
			int w = Math.min(layout.I(), widthSize);
			int h = Math.min(layout.H(), heightSize);
			if (widthMode == 1073741824 &&
					layout.Y() != w) {
				layout.n1(w);
				layout.Q1();
			}
			if (heightMode == 1073741824 &&
					layout.z() != h) {
				layout.O0(h);
				layout.Q1();
			}
			// Only when both modes are exact can a solved I1 skip child measuring and all passes.
			if (widthMode == 1073741824
					&& heightMode == 1073741824) {
				solved = layout.I1(optimizeWrap);
				everythingIn = true;
			} else {
				solved = layout.J1(optimizeWrap);
				if (widthMode == 1073741824) {
					// The operator is & rather than &&, so K1 still runs after an earlier failure.
					solved = solved
							& layout.K1(optimizeWrap, 0);
				}
				if (heightMode == 1073741824) {
					solved = solved
							& layout.K1(optimizeWrap, 1);
				}
			}
			if (solved) {
				layout.s1(widthMode == 1073741824,
						heightMode == 1073741824);
			}
		}

		// Every other outcome, including a solved case that is not exact on both axes, measures
		// children and runs the passes.
		if (solved && everythingIn) {
			// we can get out without further computations...
		} else {
			// Saved here and restored by a2 once all passes are done.
			int optimizations = layout.N1();

			if (childCount > 0) {
				measureChildren(layout);
			}
			// ask all constrained children to solve their dimension constraints.
			collectMatchConstraints(layout);
			// The count is taken after collectMatchConstraints refills the reused list.
			final int matchConstraintsCount = matchConstraintWidgets.size();

			if (childCount > 0) {
				runPass(layout, "First pass", 0, startingWidth, startingHeight);
			}

			if (matchConstraintsCount > 0) {
				boolean needSolverPass = false;

				boolean hasWrapChainWidth = layout.C()
						== e_2.b_2.WRAP_CONTENT;
				boolean hasWrapChainHeight = layout.V()
						== e_2.b_2.WRAP_CONTENT;
				int maxPassWidth = Math.max(layout.Y(), layoutWidget.K());
				int maxPassHeight = Math.max(layout.z(), layoutWidget.J());

				for (int i = 0; i < matchConstraintsCount; i++) {
					e_2 widget = matchConstraintWidgets.get(i);
					// m_2 widgets are measured once, with MODE_EXACTLY, before the rounds. A size
					// change or I1() returning true requests a pass.
					if (widget instanceof m_2) {
						int prevWidth = widget.Y();
						int prevHeight = widget.z();

						// The previous size is read first, because measureWidget writes the new
						// size onto the widget.
						needSolverPass |= measureWidget(measurer, widget, MeasureState.MODE_EXACTLY);

						int measuredWidth = widget.Y();
						int measuredHeight = widget.z();
						if (measuredWidth != prevWidth) {
							widget.n1(measuredWidth);
							if (hasWrapChainWidth && widget.O() > maxPassWidth) {
								maxPassWidth = Math.max(maxPassWidth,
										widget.O() + widget.q(d_2.b_2.RIGHT).f());
							}
							needSolverPass = true;
						}
						if (measuredHeight != prevHeight) {
							widget.O0(measuredHeight);
							if (hasWrapChainHeight && widget.t() > maxPassHeight) {
								maxPassHeight = Math.max(maxPassHeight,
										widget.t() + widget.q(d_2.b_2.BOTTOM).f());
							}
							needSolverPass = true;
						}

						needSolverPass |= ((m_2) widget).I1();

					}
				}
				// Round 0 measures with MODE_EXACTLY and round 1 with MODE_AT_MOST, using runPass
				// values 1 and 2. A round that changes nothing ends the loop.
				final int numPasses = 2; // number of allowed additional solver passes
				for (int j = 0; j < numPasses; j++) {
					for (int i = 0; i < matchConstraintsCount; i++) {
						e_2 widget = matchConstraintWidgets.get(i);
						// After the m_2 skip below, only widgets that are neither i_2 nor m_2 are
						// re-measured.
						if (!(widget instanceof i_2)
								|| widget instanceof m_2) {
							if (widget instanceof h_2) {
								continue;
							}
							if (widget.X() == 8) {
								continue;
							}
							if (optimize) {
								r.p_2 horizontalWidget = widget.e;
								r.p_2 verticalWidget = widget.f;
								if (horizontalWidget.e.j && verticalWidget.e.j) {
									continue;
								}
							}
							if (widget instanceof m_2) {
								continue;
							}
							int measuredWidth = widget.Y();
							int measuredHeight = widget.z();
							int baseline = widget.r();

							int measureStrategy = MeasureState.MODE_EXACTLY;
							if (j == 1) {
								measureStrategy = MeasureState.MODE_AT_MOST;
							}

							needSolverPass |= measureWidget(measurer, widget,
									measureStrategy);
							int actualWidth = widget.Y();
							int actualHeight = widget.z();

							if (actualWidth != measuredWidth) {
								widget.n1(actualWidth);
								if (hasWrapChainWidth && widget.O() > maxPassWidth) {
									maxPassWidth = Math.max(maxPassWidth,
											widget.O() + widget.q(d_2.b_2.RIGHT).f());
								}
								needSolverPass = true;
							}
							if (actualHeight != measuredHeight) {
								widget.O0(actualHeight);
								if (hasWrapChainHeight && widget.t() > maxPassHeight) {
									maxPassHeight = Math.max(maxPassHeight,
											widget.t() + widget.q(d_2.b_2.BOTTOM).f());
								}
								needSolverPass = true;
							}
							// A changed baseline forces a pass only for widgets with b0().
							if (widget.b0()) {
								if (baseline != widget.r()) {
									needSolverPass = true;
								}
							}
						}
					}

					// The first round also sees needSolverPass from the m_2 measures. It is
					// cleared after each pass so the next round starts fresh.
					if (needSolverPass) {
						runPass(layout, "intermediate pass", j + 1,
								startingWidth, startingHeight);
						needSolverPass = false;
					} else {
						break;
					}
				}
			}

			layout.a2(optimizations);
		}
		return 0;
	}

	/**
	 * Create a list of match constraints widgets, so that we can easily run a pass
	 *
	 * @param layout the root container
	 */
	public void collectMatchConstraints(f_2 layout) {
		// Cleared first so no entries survive from earlier calls. Widgets with either axis
		// MATCH_CONSTRAINT, read through C() and V(), are kept in child order.
		matchConstraintWidgets.clear();
		final int childCount = layout.U0.size();
		for (int i = 0; i < childCount; i++) {
			e_2 widget = layout.U0.get(i);
			e_2.b_2 horizontalBehavior = widget.C();
			e_2.b_2 verticalBehavior = widget.V();
			if (horizontalBehavior == e_2.b_2.MATCH_CONSTRAINT
					|| verticalBehavior == e_2.b_2.MATCH_CONSTRAINT) {
				matchConstraintWidgets.add(widget);
			}
		}
		layout.Q1();
	}


}

package de.zalratec.soccermanager.app.view;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import dao.model.CoachDrawing;
import dao.model.ToolboxItem;
import dao.model.ToolboxItemOnCoachDrawing;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.data.DRAG_SYMBOL_KIND;
import de.zalratec.soccermanager.app.helper.DragSymbolKindHelper;
import de.zalratec.soccermanager.app.helper.TagHelper;
import de.zalratec.soccermanager.app.screen.coaching.MyTouchListener;
import de.zalratec.soccermanager.app.screen.coaching.PitchDrawingBoard;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Toolbox view with the drag symbols (own team, opponent team, ball, pylons)
 * of a coach drawing; handles dropping symbols on the board or the garbage bin.
 */
public class CoachDrawingToolsView extends RelativeLayout {

	public final static int AMOUNT_DRAG_SYMBOLS = 15;
	
	boolean hasUserDraggedSymbol;
	CoachDrawing coachDrawing;
	PitchDrawingBoard board;
	int paddingRoot;

	RelativeLayout rootView;
	RelativeLayout rootLayout;
	RelativeLayout relativeLayoutOwnTeam;
	RelativeLayout relativeLayoutOpponentTeam;
	RelativeLayout relativeLayoutBall;
	RelativeLayout relativeLayoutPylons;

	int dragSymbolHeight;
	int dragSymbolWidth;
	DragSymbolKindHelper dragSymbolKindHelper;
	CoachDrawingGarbageView coachDrawingGarbageView;
	public int getDragSymbolHeight() {

		return this.dragSymbolHeight;
	}

	public int getDragSymbolWidth() {

		return this.dragSymbolWidth;
	}
	public CoachDrawingToolsView(PitchDrawingBoard board, int paddingRoot,
								 CoachDrawing coachDrawing, RelativeLayout rootLayout) {

		super(board);

		int i;
		this.coachDrawing = coachDrawing;
		// Seeds one toolbox row per symbol kind only while the table is empty, so later
		// constructions reuse the stored rows and their ids.
		if (board.getDaoSession().getToolboxItemDao().loadAll().size() == 0) {
			String[] allItems = new String[] {
					DRAG_SYMBOL_KIND.PUCK.name(),
					DRAG_SYMBOL_KIND.PYLON.name(),
					DRAG_SYMBOL_KIND.OPPONENT_TEAM.name(),
					DRAG_SYMBOL_KIND.OWN_TEAM.name()};
			for (i = 0; i < allItems.length; i++) {
				ToolboxItem toolboxItem = new ToolboxItem();
				toolboxItem.setName(allItems[i]);
				board.getDaoSession().getToolboxItemDao().insert(toolboxItem);
			}
		}
		this.board = board;
		this.rootLayout = rootLayout;

		this.paddingRoot = paddingRoot * 2;

		LayoutInflater li = LayoutInflater.from(board);

		rootView = (RelativeLayout) li.inflate(R.layout.coach_drawing_drag_symbols, this);

		// this is the whole drag symbols
		rootView.setOnDragListener(new MyDragListener());

		relativeLayoutOwnTeam = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutOwnTeam);
		relativeLayoutOpponentTeam = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutOpponentTeam);
		relativeLayoutBall = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutBall);
		relativeLayoutPylons = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutPylons);
		ImageView pylonForm = (ImageView) rootView.findViewById(R.id.pylonForm);
		dragSymbolHeight = pylonForm.getDrawable().getIntrinsicHeight();
		dragSymbolWidth = pylonForm.getDrawable().getIntrinsicWidth();
		dragSymbolKindHelper = new DragSymbolKindHelper(board);
		createAllDragSymbols();
		coachDrawingGarbageView = new CoachDrawingGarbageView(getContext());
	}

	private void createAllDragSymbols() {
		// Get all toolboxIems!
		List<ToolboxItem> allToolboxItems = this.board.getDaoSession().getToolboxItemDao().loadAll();

		Iterator<ToolboxItem> it = allToolboxItems.iterator();
		while (it.hasNext()) {
			ToolboxItem actItem = it.next();
			// Counts down so the icon labelled "1" is added last. In a RelativeLayout the last
			// child is drawn on top, so it is the one visible on the stack.
			for (int i = AMOUNT_DRAG_SYMBOLS; i > 0; i--) {
				createSpecificDragSymbol(actItem, String.valueOf(i));
			}
		}
	}

	public void createSpecificDragSymbol(ToolboxItem actItem, String text) {
		// valueOf throws IllegalArgumentException if a stored name does not match a
		// DRAG_SYMBOL_KIND constant.
		DRAG_SYMBOL_KIND kind = DRAG_SYMBOL_KIND.valueOf(actItem.getName());
		TagHelper tagHelper = new TagHelper();;
		// The view starts with a board-generated id. After the first drop on the board it is
		// replaced by the database row id.
		tagHelper.setId(board.generateRandomIdForViews());
		tagHelper.setDatabaseIdOfItem(actItem.getId());
		if (kind.name().equals(DRAG_SYMBOL_KIND.OWN_TEAM.name())) {
			createPlayerNumberIcons(tagHelper, text);
		} else if (kind.name().equals(DRAG_SYMBOL_KIND.OPPONENT_TEAM.name())) {
			ImageView newIcon = new ImageView(getContext());
			// each view has a tag with a TagHelper POJO --> there are all
			// important information stored!
			tagHelper.setType(DRAG_SYMBOL_KIND.OPPONENT_TEAM.name());
			newIcon.setTag(tagHelper);
			newIcon.setImageDrawable(getResources().getDrawable(R.drawable.oppenent_team));
			newIcon.setOnTouchListener(new MyTouchListener());
			relativeLayoutOpponentTeam.addView(newIcon);
		} else if (kind.name().equals(DRAG_SYMBOL_KIND.PUCK.name())) {
			ImageView newIcon = new ImageView(getContext());
			// each view has a tag with a TagHelper POJO --> there are all
			// important information stored!
			tagHelper.setType(DRAG_SYMBOL_KIND.PUCK.name());
			newIcon.setTag(tagHelper);
			newIcon.setImageDrawable(getResources().getDrawable(R.drawable.soccer_ball));
			newIcon.setOnTouchListener(new MyTouchListener());
			relativeLayoutBall.addView(newIcon);
		} else if (kind.name().equals(DRAG_SYMBOL_KIND.PYLON.name())) {
			ImageView newIcon = new ImageView(getContext());
			// each view has a tag with a TagHelper POJO --> there are all
			// important information stored!
			tagHelper.setType(DRAG_SYMBOL_KIND.PYLON.name());
			newIcon.setTag(tagHelper);
			newIcon.setImageDrawable(getResources().getDrawable(R.drawable.pylon));
			newIcon.setOnTouchListener(new MyTouchListener());
			relativeLayoutPylons.addView(newIcon);
		}
	}

	public void createPlayerNumberIcons(TagHelper tagHelper, String text) {
		PlayerNumberIcon newIcon = new PlayerNumberIcon(getContext(), text);
		tagHelper.setType(DRAG_SYMBOL_KIND.OWN_TEAM.name());
		tagHelper.setText(text);
		newIcon.setTag(tagHelper);
		newIcon.setOnTouchListener(new MyTouchListener());
		newIcon.setLayoutParams(new RelativeLayout.LayoutParams(dragSymbolWidth, dragSymbolHeight));
		relativeLayoutOwnTeam.addView(newIcon);
	}

	public RelativeLayout getRelativeLayoutOwnTeam() {
		return relativeLayoutOwnTeam;
	}

	public void setUserHasDraggedSymbol(boolean hasUserDraggedSymbol) {
		this.hasUserDraggedSymbol = hasUserDraggedSymbol;
	}

	public boolean hasUserDraggedSymbol() {

		return this.hasUserDraggedSymbol;
	}
	public void setCoachDrawing(CoachDrawing coachDrawing) {
		this.coachDrawing = coachDrawing;
	}
	/** private classes, which implement required listeners and help to do the operation in line order*/
	class MyDragListener implements OnDragListener {
		public MyDragListener() {
		};

		@Override
		public boolean onDrag(View v, DragEvent event) {

			int action = event.getAction();
			switch (action) {
			case DragEvent.ACTION_DRAG_STARTED:

				break;
			case DragEvent.ACTION_DRAG_ENTERED:
				// The bin is added on every enter. addView rejects a child that already has a
				// parent, so it is detached first.
				hasUserDraggedSymbol = true;
				if (coachDrawingGarbageView.getParent() != null) {
					rootView.removeView(coachDrawingGarbageView);
				}
				// The bin gets the same listener, so a drop on it reaches this switch with v being
				// the bin. It is set before the bin is added, so the running drag offers the bin
				// its start event and the bin accepts the drop.
				coachDrawingGarbageView.setOnDragListener(new MyDragListener());
				rootView.addView(coachDrawingGarbageView);
				coachDrawingGarbageView.setVisibility(View.VISIBLE);
				break;

			case DragEvent.ACTION_DRAG_EXITED:

				break;

			case DragEvent.ACTION_DROP:
				// Dropped, reassign View to ViewGroup
				View view = (View) event.getLocalState();
				ViewGroup owner = (ViewGroup) view.getParent();
				// The view leaves its old parent before either branch runs. In the bin case it is
				// simply not re-added.
				owner.removeView(view);
				// Both drop targets are RelativeLayouts; any other target would fail this cast.
				RelativeLayout dropTarget = (RelativeLayout) v;

				TagHelper tagHelper = (TagHelper) view.getTag();
				// for each drag-drop we need the toolboxItem
				ToolboxItem actItem = board.getDaoSession().getToolboxItemDao().load(tagHelper.getDatabaseIdOfItem());

				// in case of updating the toolboxItemOnCoachDrawing
				ToolboxItemOnCoachDrawing toolboxItem = null;
				boolean updateExistingRow = true;

				// get id of view
				long viewId = tagHelper.getId();
				// the tagHelper ID of view refers to the toolboxItemOnCoachDrawing id
				long toolboxItemOnDrawing_Id = viewId - PitchDrawingBoard.THRESHOLD_VIEW_ID_SEPARATOR;
				toolboxItem = board.getDaoSession().getToolboxItemOnCoachDrawingDao().load(toolboxItemOnDrawing_Id);
				// drop in garbage bin or in opposite layout?
				if (dropTarget.getTag() == coachDrawingGarbageView.getTag()) {

					view.invalidate();
					// "disable" all operations for this view --> to prevent
					// event to drop dragSymbol again with touching
					board.removeViewFromMap(viewId);
					if (toolboxItem != null) {
						board.getDaoSession().getToolboxItemOnCoachDrawingDao().delete(toolboxItem);
					}
					board.maintainLastPlayerNumber(view, tagHelper, false);
					// A fresh symbol with the same text replaces the discarded one, so the toolbox
					// keeps its full set of numbers.
					createSpecificDragSymbol(actItem, tagHelper.getText());
				} else {
					// Dropped, reassign View to ViewGroup
					LayoutParams lp = new LayoutParams(dragSymbolWidth, dragSymbolHeight);
					// Centres the symbol on the drop point; for x = 300 and width 60 the left
					// margin is 270.
					lp.leftMargin = (int) event.getX() - dragSymbolWidth / 2;
					lp.topMargin = (int) event.getY() - dragSymbolHeight / 2;
					dropTarget.addView(view, lp);
					view.setVisibility(View.VISIBLE);
					if (toolboxItem != null) {
						// if current drawing id and
						// corresponding toollboxitem drawing id is not identical
						// --> drag drawing from another tab to the current active tab!
						if (coachDrawing.getId() != toolboxItem.getCoachDrawingToolboxItemId()) {
							toolboxItem = null;
						}
					}
					if (toolboxItem == null) {
						toolboxItem = new ToolboxItemOnCoachDrawing();
						toolboxItem.setCoachDrawing(coachDrawing);


						toolboxItem.setToolboxItem(actItem);
						// updateExistingRow is true only when an existing row of this drawing is
						// reused; then the row is updated, otherwise inserted.
						updateExistingRow = false;
					}

					final float xCoordinate = event.getX();
					final float yCoordinate = event.getY();
					float relativeX;
					float relativeY;
					// be aware of action bar and status bar height!
					Rect rectangle = new Rect();
					Window window = board.getWindow();
					window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
					float statusBarHeight = rectangle.top; // statusBarHeight

					// get start of ice from (screen height - action bar height)
					float[] dimensions = board.getDimensions();
					float actionBarHeight = board.getActionBarHeight();
					float startOfIce;
					// case of landscape means height = screen width!
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						// Portrait example: height 1920, action bar 112, status bar 48 gives
						// startOfIce 1040 and centerDiff 880. A drop at y 440 gives relativeY 50
						// (positive above centre). For width 1080 and x 540, relativeX is 50.
						startOfIce = dimensions[1] / 2.0f + (actionBarHeight + statusBarHeight) / 2.0f;
						float centerDiff = (startOfIce - (actionBarHeight + statusBarHeight));
						float yCoordinateFromCenterInPixels = centerDiff - yCoordinate;
						float centerDiffOfStart = centerDiff / 100.0f;

						relativeY = yCoordinateFromCenterInPixels / centerDiffOfStart;
						relativeX = xCoordinate / (dimensions[0] / 100.0f);
					} else {
						// screen in landscape mode
						startOfIce = dimensions[0] / 2.0f;

						float centerDiff = startOfIce;
						float yCoordinateFromCenterInPixels = startOfIce - xCoordinate;
						float centerDiffOfStart = centerDiff / 100.0f;

						relativeX = yCoordinateFromCenterInPixels / centerDiffOfStart;
						float iceRinkHeight = dimensions[1] - (actionBarHeight + statusBarHeight);

						relativeY = yCoordinate / (iceRinkHeight / 100.0f);
					}

					toolboxItem.setXCoordinate(xCoordinate);
					toolboxItem.setRelativeXCoordinate(relativeX);
					toolboxItem.setYCoordinate(yCoordinate);
					toolboxItem.setRelativeYCoordinate(relativeY);
					toolboxItem.setCenterOfIce(startOfIce);

					toolboxItem.setDeviceDensity(getResources().getDisplayMetrics().density);
					// Screen width and height are stored only when both dimensions are present.
					if (dimensions.length == 2) {
						toolboxItem.setScreenWidth(dimensions[0]);
						toolboxItem.setScreenHeight(dimensions[1]);
					}
					toolboxItem.setActionBarHeight(actionBarHeight);
					toolboxItem.setStatusBarHeight(statusBarHeight);
					toolboxItem.setDraggingDate(new Date());
					toolboxItem.setIsInsertedInPortraitMode(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
					// Only own-team icons set a text, so other kinds store an empty string instead
					// of null.
					String text = tagHelper.getText() != null ? tagHelper.getText() : "";
					toolboxItem.setText(text);
					if (updateExistingRow) {
						board.getDaoSession().getToolboxItemOnCoachDrawingDao().update(toolboxItem);
					} else {
						board.getDaoSession().getToolboxItemOnCoachDrawingDao().insert(toolboxItem);
						// refresh the db id to the drag symbol (afterwards we
						// can use it in PitchDrawingBoard to know WHICH drag symbol
						// has been touched)
						tagHelper.setId(toolboxItem.getId());
						view.setTag(tagHelper);
						board.addViewToMap(view);

					}

				}
				// The bin is hidden after every drop, on the board or in the bin.
				coachDrawingGarbageView.setVisibility(View.INVISIBLE);
				break;

			// DRAG_ENDED falls through to default and does nothing.
			case DragEvent.ACTION_DRAG_ENDED:

			default:
				break;
			}
			// Returning true, including for DRAG_STARTED, keeps this view receiving the later
			// events of the drag.
			return true;
		}
	};
}

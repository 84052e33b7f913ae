/*
 * Builds the rows of a list of saved points for an Android ListView, in one of two modes picked at
 * construction: 0 for the point list and any other value for the recycled-point list. The caller
 * fills the public parallel lists so that each index is one point. The caller also sets host to
 * the matching activity before the list draws. getCount reports the row count from ids. getView
 * inflates or reuses a row, fills its text fields from the lists, and loads a thumbnail with
 * Glide. It then shows or hides each field pair according to the static flags in AppSettings3,
 * which are read again on every call.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import info.evdeza.utmgeomap.ListActivity;
import info.evdeza.utmgeomap.ListRecyclePointActivity;
import info.evdeza.utmgeomap.R;

import java.util.ArrayList;

/**
 * BaseAdapter tells the ListView how many rows there are and asks getView for each visible row.
 * The adapter keeps no copy of the data; it reads the public lists directly each time, so changes
 * made to them show only when the list redraws.
 */
public final class PointListAdapter extends BaseAdapter
{
    // 0: point list (ListActivity), otherwise: recycled point list (ListRecyclePointActivity)
    public final byte mode;
    /**
     * Must be an instance of ListActivity when mode is 0 and of ListRecyclePointActivity
     * otherwise, because getView casts it to that class to get the inflater; a mismatch throws
     * ClassCastException on the first new row.
     */
    public BaseActivity host;
    /**
     * Raw lists indexed by row position. getCount uses the size of ids, so every other list read
     * in getView must hold at least as many entries, or get(position) throws
     * IndexOutOfBoundsException. The text lists are cast to CharSequence when shown.
     */
    public ArrayList ids;
    public ArrayList latLongs;
    public ArrayList dmsCoords;
    public ArrayList utmCoords;
    public ArrayList mgrsCoords;
    public ArrayList notes;
    public ArrayList dates;
    public ArrayList elevations;
    public ArrayList addresses;
    public ArrayList names;
    public ArrayList accuracies;
    /**
     * Photo lists may hold null at a position. A non-null entry must be a String, because getView
     * casts it before handing it to Glide.
     */
    public ArrayList photoPaths;
    public ArrayList photoUrls;
    public ArrayList altPhotoUrls;
    public ArrayList ellipsoidElevations;
    public ArrayList crsNames;

    /**
     * Only the mode is set here; host and all lists stay null until the caller assigns them, and
     * any adapter call before that throws NullPointerException.
     */
    public PointListAdapter(byte mode)
    {
        this.mode = mode;
    }

    // region Methods

    @Override
    public final int getCount()
    {
        // Both branches give the same answer, so the row count in either mode is the size of ids.
        // For example, three ids give three rows, and an empty ids list gives an empty list view.
        switch (mode)
        {
            case 0:
                return ids.size();
            default:
                return ids.size();
        }
    }

    /**
     * Returns null for every position in both modes, so callers can't get row data through
     * getItem; they must index the public lists themselves.
     */
    @Override
    public final Object getItem(int position)
    {
        switch (mode)
        {
            case 0:
                return null;
            default:
                return null;
        }
    }

    /**
     * Returns 0 for every position in both modes, so every row reports the same id.
     */
    @Override
    public final long getItemId(int position)
    {
        switch (mode)
        {
            case 0:
                return 0;
            default:
                return 0;
        }
    }

    /**
     * Called by the ListView for each row it draws. convertView is either null, which means a new
     * row must be built, or an earlier row handed back for reuse with its holder in the tag. Both
     * branches return the row after filling it, and the recycled branch differs only in its holder
     * class, its host cast, its button listener class and the forced hiding of the id.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {

        switch (mode)
        {
            case 0:
                PointViewHolder holder;
                // The three photo lists are read into locals at the start of the call, and the
                // thumbnail choice below uses these locals.
                ArrayList photoPathsLocal = photoPaths;
                ArrayList altPhotoUrlsLocal = altPhotoUrls;
                ArrayList photoUrlsLocal = photoUrls;
                // A null convertView means no row can be reused, so one is inflated and its child
                // views are looked up once into a holder. Later calls reuse them from the tag
                // instead of searching the layout again.
                if (convertView == null)
                {
                    // The cast to ListActivity is what ties mode 0 to that host class.
                    LayoutInflater inflater = (LayoutInflater) ((ListActivity) host).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Passing parent with false lets the layout take its parameters from the
                    // ListView without being attached to it. The adapter view adds the row itself.
                    convertView = inflater.inflate(R.layout.listviewdatalayout, parent, false);

                    holder = new PointViewHolder();
                    holder.id = convertView.findViewById(R.id.textViewID);
                    holder.name = convertView.findViewById(R.id.textViewName);
                    holder.latLong = convertView.findViewById(R.id.textViewLATLONG);
                    holder.dms = convertView.findViewById(R.id.textViewDMS);
                    holder.utm = convertView.findViewById(R.id.textViewUTM);
                    holder.mgrs = convertView.findViewById(R.id.textViewMGRS);
                    holder.crs = convertView.findViewById(R.id.textViewCRS);
                    holder.note = convertView.findViewById(R.id.textViewNOTE);
                    holder.date = convertView.findViewById(R.id.textViewDATE);
                    holder.elevation = convertView.findViewById(R.id.textViewELEV);
                    holder.ellipsoidElevation = convertView.findViewById(R.id.textViewELEVEllipsoid);
                    holder.address = convertView.findViewById(R.id.textViewADDRESS);
                    holder.avatar = convertView.findViewById(R.id.avatar);
                    holder.accuracy = convertView.findViewById(R.id.textViewACC);
                    holder.idLabel = convertView.findViewById(R.id.textView1ListPoint);
                    holder.latLongLabel = convertView.findViewById(R.id.textView2ListPoint);
                    holder.text3 = convertView.findViewById(R.id.textView3);
                    holder.text4 = convertView.findViewById(R.id.textView4);
                    holder.text5 = convertView.findViewById(R.id.textView5);
                    holder.crsText = convertView.findViewById(R.id.textViewCRSText);
                    holder.text6 = convertView.findViewById(R.id.textView6);
                    holder.text7a = convertView.findViewById(R.id.textView7a);
                    holder.text7 = convertView.findViewById(R.id.textView7);
                    holder.text8 = convertView.findViewById(R.id.textView8);
                    holder.text9 = convertView.findViewById(R.id.textView9);
                    holder.text10 = convertView.findViewById(R.id.textView10);

                    // The hide and delete image views get new listeners on every getView call
                    // below, not here, because a reused row must point at its new position.
                    holder.hideButton = convertView.findViewById(R.id.image_hide);
                    holder.deleteButton = convertView.findViewById(R.id.image_delete);
                    // Storing the holder as the tag is what lets the else branch find the views
                    // for a reused row.
                    convertView.setTag(holder);
                } else
                {
                    // The cast assumes every row this adapter gets back was built by this same
                    // branch, which holds as long as the mode and layout stay the same.
                    holder = (PointViewHolder) convertView.getTag();
                }

                // Every text is set on every call, even for hidden fields, so a reused row never
                // shows text left over from the row it showed before.
                holder.id.setText((CharSequence) ids.get(position));
                holder.name.setText((CharSequence) names.get(position));
                holder.latLong.setText((CharSequence) latLongs.get(position));
                holder.dms.setText((CharSequence) dmsCoords.get(position));
                holder.utm.setText((CharSequence) utmCoords.get(position));
                holder.mgrs.setText((CharSequence) mgrsCoords.get(position));
                holder.crs.setText((CharSequence) crsNames.get(position));
                holder.note.setText((CharSequence) notes.get(position));
                holder.date.setText((CharSequence) dates.get(position));
                holder.elevation.setText((CharSequence) elevations.get(position));
                holder.ellipsoidElevation.setText((CharSequence) ellipsoidElevations.get(position));
                holder.address.setText((CharSequence) addresses.get(position));
                holder.accuracy.setText((CharSequence) accuracies.get(position));

                // The thumbnail source is the first non-null of photoUrls, then altPhotoUrls, then
                // photoPaths, else a built-in drawable. For example, if photoUrls is null at
                // position 2 and altPhotoUrls holds a string, that string is loaded and photoPaths
                // is not checked.
                if (photoUrlsLocal.get(position) != null)
                {
                    Glide.with(holder.avatar.getContext())
                            .load((String) photoUrlsLocal.get(position))
                            .apply(new RequestOptions())
                            .into(holder.avatar);
                } else if (altPhotoUrlsLocal.get(position) != null)
                {
                    // Reached only when the photoUrls entry is null at this position.
                    Glide.with(holder.avatar.getContext())
                            .load((String) altPhotoUrlsLocal.get(position))
                            .apply(new RequestOptions())
                            .into(holder.avatar);
                } else if (photoPathsLocal.get(position) != null)
                {
                    // Reached only when both URL entries are null, so the stored path is the last
                    // string source tried before the built-in image.
                    Glide.with(holder.avatar.getContext())
                            .load((String) photoPathsLocal.get(position))
                            .apply(new RequestOptions())
                            .into(holder.avatar);
                } else
                {
                    // The fallback also goes through Glide, so the load for this row replaces any
                    // earlier Glide request on the same ImageView. A reused row then can't end up
                    // showing the previous row's photo.
                    Glide.with(holder.avatar.getContext())
                            .load(R.drawable.no_camera_reds)
                            .apply(new RequestOptions())
                            .into(holder.avatar);
                }


                // The listener is built with this adapter, the current position and a byte code: 0
                // for the hide button and 1 for the delete button. A new listener is made on each
                // call so a reused row does not act on the position it showed before.
                holder.hideButton.setOnClickListener(new RowButtonListener(this, position, (byte) 0));
                holder.deleteButton.setOnClickListener(new RowButtonListener(this, position, (byte) 1));

                // The photo is loaded above even when showPhoto is false; this flag only sets
                // whether the avatar view takes up space.
                if (!AppSettings3.showPhoto)
                holder.avatar.setVisibility(View.GONE);
                else
                holder.avatar.setVisibility(View.VISIBLE);

                // Each flag sets both GONE and VISIBLE explicitly. A reused row keeps the
                // visibility it was last given, so setting only one state would leave stale hidden
                // or shown fields.
                if (!AppSettings3.showId)
                {
                    holder.idLabel.setVisibility(View.GONE);
                    holder.id.setVisibility(View.GONE);
                } else
                {
                    holder.idLabel.setVisibility(View.VISIBLE);
                    holder.id.setVisibility(View.VISIBLE);
                }

                if (!AppSettings3.showName)
                {
                    holder.name.setVisibility(View.GONE);
                } else
                {
                    holder.name.setVisibility(View.VISIBLE);
                }

                if (!AppSettings3.showName)
                {
                    holder.elevation.setVisibility(View.GONE);
                } else
                {
                    holder.elevation.setVisibility(View.VISIBLE);
                }

                // Most flags below toggle a pair of views: a label view and the value view it
                // names. The flags stay independent, so any mix of fields can be shown.
                if (!AppSettings3.showLatLong)
                {
                    holder.latLongLabel.setVisibility(View.GONE);
                    holder.latLong.setVisibility(View.GONE);
                } else
                {
                    holder.latLongLabel.setVisibility(View.VISIBLE);
                    holder.latLong.setVisibility(View.VISIBLE);
                }


                // text3, text4 and text5 are the label views paired with the DMS, UTM and MGRS
                // values.
                if (!AppSettings3.showLatLongDms)
                {
                    holder.text3.setVisibility(View.GONE);
                    holder.dms.setVisibility(View.GONE);
                } else
                {
                    holder.text3.setVisibility(View.VISIBLE);
                    holder.dms.setVisibility(View.VISIBLE);
                }

                if (!AppSettings3.showUtm)
                {
                    holder.text4.setVisibility(View.GONE);
                    holder.utm.setVisibility(View.GONE);
                } else
                {
                    holder.text4.setVisibility(View.VISIBLE);
                    holder.utm.setVisibility(View.VISIBLE);
                }

                if (!AppSettings3.showMgrs)
                {
                    holder.text5.setVisibility(View.GONE);
                    holder.mgrs.setVisibility(View.GONE);
                } else
                {
                    holder.text5.setVisibility(View.VISIBLE);
                    holder.mgrs.setVisibility(View.VISIBLE);
                }

                if (!AppSettings3.showCrs)
                {
                    holder.crsText.setVisibility(View.GONE);
                    holder.crs.setVisibility(View.GONE);
                } else
                {
                    holder.crsText.setVisibility(View.VISIBLE);
                    holder.crs.setVisibility(View.VISIBLE);
                }


                // This block runs after the showName block, so showElevation decides the
                // elevation view's final visibility.
                if (!AppSettings3.showElevation)
                {
                    holder.text6.setVisibility(View.GONE);
                    holder.elevation.setVisibility(View.GONE);
                } else
                {
                    holder.text6.setVisibility(View.VISIBLE);
                    holder.elevation.setVisibility(View.VISIBLE);
                }

                if (!AppSettings3.showElevationEllipsoid)
                {
                    holder.text7a.setVisibility(View.GONE);
                    holder.ellipsoidElevation.setVisibility(View.GONE);
                } else
                {
                    holder.text7a.setVisibility(View.VISIBLE);
                    holder.ellipsoidElevation.setVisibility(View.VISIBLE);
                }

                // text7 pairs with accuracy, text8 with the date (shown under showGmt), text9 with
                // the note and text10 with the address.
                if (!AppSettings3.showAccuracy)
                {
                    holder.text7.setVisibility(View.GONE);
                    holder.accuracy.setVisibility(View.GONE);
                } else
                {
                    holder.text7.setVisibility(View.VISIBLE);
                    holder.accuracy.setVisibility(View.VISIBLE);
                }

                if (!AppSettings3.showGmt)
                {
                    holder.text8.setVisibility(View.GONE);
                    holder.date.setVisibility(View.GONE);
                } else
                {
                    holder.text8.setVisibility(View.VISIBLE);
                    holder.date.setVisibility(View.VISIBLE);
                }

                if (!AppSettings3.showNote)
                {
                    holder.text9.setVisibility(View.GONE);
                    holder.note.setVisibility(View.GONE);
                } else
                {
                    holder.text9.setVisibility(View.VISIBLE);
                    holder.note.setVisibility(View.VISIBLE);
                }

                if (!AppSettings3.showAddress)
                {
                    holder.text10.setVisibility(View.GONE);
                    holder.address.setVisibility(View.GONE);
                } else
                {
                    holder.text10.setVisibility(View.VISIBLE);
                    holder.address.setVisibility(View.VISIBLE);
                }
                // Returned whether it was newly inflated or reused; the ListView places it at this
                // position.
                return convertView;
            // Any mode value other than 0 takes this branch, so 1, 2 or -1 all build
            // recycled-point rows.
            default:
                // Uses its own holder class but finds the same view ids in the same layout, so
                // both modes produce rows with the same structure.
                RecyclePointViewHolder holderRecycle;
                ArrayList photoPathsRecycleLocal = photoPaths;
                ArrayList altPhotoUrlsRecycleLocal = altPhotoUrls;
                ArrayList photoUrlsRecycleLocal = photoUrls;

                if (convertView == null)
                {
                    // Here host must be a ListRecyclePointActivity, the counterpart of the cast in
                    // mode 0.
                    LayoutInflater inflater = (LayoutInflater) ((ListRecyclePointActivity) host).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.listviewdatalayout, parent, false);

                    // As in mode 0, the views are looked up only once per new row and kept in the
                    // tag.
                    holderRecycle = new RecyclePointViewHolder();
                    holderRecycle.id = convertView.findViewById(R.id.textViewID);
                    holderRecycle.name = convertView.findViewById(R.id.textViewName);
                    holderRecycle.latLong = convertView.findViewById(R.id.textViewLATLONG);
                    holderRecycle.dms = convertView.findViewById(R.id.textViewDMS);
                    holderRecycle.utm = convertView.findViewById(R.id.textViewUTM);
                    holderRecycle.mgrs = convertView.findViewById(R.id.textViewMGRS);
                    holderRecycle.crs = convertView.findViewById(R.id.textViewCRS);
                    holderRecycle.note = convertView.findViewById(R.id.textViewNOTE);
                    holderRecycle.date = convertView.findViewById(R.id.textViewDATE);
                    holderRecycle.elevation = convertView.findViewById(R.id.textViewELEV);
                    holderRecycle.ellipsoidElevation = convertView.findViewById(R.id.textViewELEVEllipsoid);
                    holderRecycle.address = convertView.findViewById(R.id.textViewADDRESS);
                    holderRecycle.avatar = convertView.findViewById(R.id.avatar);
                    holderRecycle.accuracy = convertView.findViewById(R.id.textViewACC);
                    holderRecycle.idLabel = convertView.findViewById(R.id.textView1ListPoint);
                    holderRecycle.latLongLabel = convertView.findViewById(R.id.textView2ListPoint);
                    holderRecycle.text3 = convertView.findViewById(R.id.textView3);
                    holderRecycle.text4 = convertView.findViewById(R.id.textView4);
                    holderRecycle.text5 = convertView.findViewById(R.id.textView5);
                    holderRecycle.crsText = convertView.findViewById(R.id.textViewCRSText);
                    holderRecycle.text6 = convertView.findViewById(R.id.textView6);
                    holderRecycle.text7a = convertView.findViewById(R.id.textView7a);
                    holderRecycle.text7 = convertView.findViewById(R.id.textView7);
                    holderRecycle.text8 = convertView.findViewById(R.id.textView8);
                    holderRecycle.text9 = convertView.findViewById(R.id.textView9);
                    holderRecycle.text10 = convertView.findViewById(R.id.textView10);

                    holderRecycle.hideButton = convertView.findViewById(R.id.image_hide);
                    holderRecycle.deleteButton = convertView.findViewById(R.id.image_delete);
                    // The tag holds a RecyclePointViewHolder, which the cast below expects when
                    // the row comes back for reuse.
                    convertView.setTag(holderRecycle);
                } else
                {
                    holderRecycle = (RecyclePointViewHolder) convertView.getTag();
                }

                // Texts are set for every field, the id included, even though the id view is
                // always hidden further down.
                holderRecycle.id.setText((CharSequence) ids.get(position));
                holderRecycle.name.setText((CharSequence) names.get(position));
                holderRecycle.latLong.setText((CharSequence) latLongs.get(position));
                holderRecycle.dms.setText((CharSequence) dmsCoords.get(position));
                holderRecycle.utm.setText((CharSequence) utmCoords.get(position));
                holderRecycle.mgrs.setText((CharSequence) mgrsCoords.get(position));
                holderRecycle.crs.setText((CharSequence) crsNames.get(position));
                holderRecycle.note.setText((CharSequence) notes.get(position));
                holderRecycle.date.setText((CharSequence) dates.get(position));
                holderRecycle.elevation.setText((CharSequence) elevations.get(position));
                holderRecycle.ellipsoidElevation.setText((CharSequence) ellipsoidElevations.get(position));
                holderRecycle.address.setText((CharSequence) addresses.get(position));
                holderRecycle.accuracy.setText((CharSequence) accuracies.get(position));

                // Same photo choice as in mode 0: photoUrls first, then altPhotoUrls, then
                // photoPaths, then the built-in drawable.
                if (photoUrlsRecycleLocal.get(position) != null)
                {
                    Glide.with(holderRecycle.avatar.getContext())
                            .load((String) photoUrlsRecycleLocal.get(position))
                            .apply(new RequestOptions())
                            .into(holderRecycle.avatar);
                } else if (altPhotoUrlsRecycleLocal.get(position) != null)
                {
                    Glide.with(holderRecycle.avatar.getContext())
                            .load((String) altPhotoUrlsRecycleLocal.get(position))
                            .apply(new RequestOptions())
                            .into(holderRecycle.avatar);
                } else if (photoPathsRecycleLocal.get(position) != null)
                {
                    Glide.with(holderRecycle.avatar.getContext())
                            .load((String) photoPathsRecycleLocal.get(position))
                            .apply(new RequestOptions())
                            .into(holderRecycle.avatar);
                } else
                {
                    // Loading the drawable through Glide here also replaces any earlier request on
                    // this ImageView when the row is reused.
                    Glide.with(holderRecycle.avatar.getContext())
                            .load(R.drawable.no_camera_reds)
                            .apply(new RequestOptions())
                            .into(holderRecycle.avatar);
                }


                // Uses RecycleRowButtonListener instead of RowButtonListener, with the same codes:
                // 0 for hide and 1 for delete, plus this adapter and the current position.
                holderRecycle.hideButton.setOnClickListener(new RecycleRowButtonListener(this, position, (byte) 0));
                holderRecycle.deleteButton.setOnClickListener(new RecycleRowButtonListener(this, position, (byte) 1));

                // Like mode 0, the image is requested before this check, so only the view's
                // visibility depends on showPhoto.
                if (!AppSettings3.showPhoto)
                    holderRecycle.avatar.setVisibility(View.GONE);
                else
                    holderRecycle.avatar.setVisibility(View.VISIBLE);

                // In this mode the number label and id are always hidden, whatever showId
                // says.
                holderRecycle.idLabel.setVisibility(View.GONE);
                holderRecycle.id.setVisibility(View.GONE);

                // From here on the flag handling matches mode 0 block for block, so a change to
                // one mode's visibility rules usually needs the same change in the other.
                if (!AppSettings3.showName)
                {
                    holderRecycle.name.setVisibility(View.GONE);
                } else
                {
                    holderRecycle.name.setVisibility(View.VISIBLE);
                }

                if (!AppSettings3.showName)
                {
                    holderRecycle.elevation.setVisibility(View.GONE);
                } else
                {
                    holderRecycle.elevation.setVisibility(View.VISIBLE);
                }

                // Both the label and the value are set each time, for the same reason as in mode
                // 0: reused rows keep their last visibility.
                if (!AppSettings3.showLatLong)
                {
                    holderRecycle.latLongLabel.setVisibility(View.GONE);
                    holderRecycle.latLong.setVisibility(View.GONE);
                } else
                {
                    holderRecycle.latLongLabel.setVisibility(View.VISIBLE);
                    holderRecycle.latLong.setVisibility(View.VISIBLE);
                }


                if (!AppSettings3.showLatLongDms)
                {
                    holderRecycle.text3.setVisibility(View.GONE);
                    holderRecycle.dms.setVisibility(View.GONE);
                } else
                {
                    holderRecycle.text3.setVisibility(View.VISIBLE);
                    holderRecycle.dms.setVisibility(View.VISIBLE);
                }

                if (!AppSettings3.showUtm)
                {
                    holderRecycle.text4.setVisibility(View.GONE);
                    holderRecycle.utm.setVisibility(View.GONE);
                } else
                {
                    holderRecycle.text4.setVisibility(View.VISIBLE);
                    holderRecycle.utm.setVisibility(View.VISIBLE);
                }

                if (!AppSettings3.showMgrs)
                {
                    holderRecycle.text5.setVisibility(View.GONE);
                    holderRecycle.mgrs.setVisibility(View.GONE);
                } else
                {
                    holderRecycle.text5.setVisibility(View.VISIBLE);
                    holderRecycle.mgrs.setVisibility(View.VISIBLE);
                }

                if (!AppSettings3.showCrs)
                {
                    holderRecycle.crsText.setVisibility(View.GONE);
                    holderRecycle.crs.setVisibility(View.GONE);
                } else
                {
                    holderRecycle.crsText.setVisibility(View.VISIBLE);
                    holderRecycle.crs.setVisibility(View.VISIBLE);
                }


                // As in mode 0, this runs after the showName block, so showElevation decides the
                // elevation view's final visibility.
                if (!AppSettings3.showElevation)
                {
                    holderRecycle.text6.setVisibility(View.GONE);
                    holderRecycle.elevation.setVisibility(View.GONE);
                } else
                {
                    holderRecycle.text6.setVisibility(View.VISIBLE);
                    holderRecycle.elevation.setVisibility(View.VISIBLE);
                }

                if (!AppSettings3.showElevationEllipsoid)
                {
                    holderRecycle.text7a.setVisibility(View.GONE);
                    holderRecycle.ellipsoidElevation.setVisibility(View.GONE);
                } else
                {
                    holderRecycle.text7a.setVisibility(View.VISIBLE);
                    holderRecycle.ellipsoidElevation.setVisibility(View.VISIBLE);
                }

                if (!AppSettings3.showAccuracy)
                {
                    holderRecycle.text7.setVisibility(View.GONE);
                    holderRecycle.accuracy.setVisibility(View.GONE);
                } else
                {
                    holderRecycle.text7.setVisibility(View.VISIBLE);
                    holderRecycle.accuracy.setVisibility(View.VISIBLE);
                }

                if (!AppSettings3.showGmt)
                {
                    holderRecycle.text8.setVisibility(View.GONE);
                    holderRecycle.date.setVisibility(View.GONE);
                } else
                {
                    holderRecycle.text8.setVisibility(View.VISIBLE);
                    holderRecycle.date.setVisibility(View.VISIBLE);
                }

                if (!AppSettings3.showNote)
                {
                    holderRecycle.text9.setVisibility(View.GONE);
                    holderRecycle.note.setVisibility(View.GONE);
                } else
                {
                    holderRecycle.text9.setVisibility(View.VISIBLE);
                    holderRecycle.note.setVisibility(View.VISIBLE);
                }

                if (!AppSettings3.showAddress)
                {
                    holderRecycle.text10.setVisibility(View.GONE);
                    holderRecycle.address.setVisibility(View.GONE);
                } else
                {
                    holderRecycle.text10.setVisibility(View.VISIBLE);
                    holderRecycle.address.setVisibility(View.VISIBLE);
                }
                // Returns the filled row for this position, as in mode 0.
                return convertView;
        }
    }

    // endregion

}
